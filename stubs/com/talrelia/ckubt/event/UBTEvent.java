// Stands in for the talrelia tracking SDK's event class (com.talrelia.ckubt), which is not available:
// an event key and its readable description.
package com.talrelia.ckubt.event;

public class UBTEvent {

    private final String key;
    private final String description;

    public UBTEvent(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }
}

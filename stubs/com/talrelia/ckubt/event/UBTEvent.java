// Stands in for the talrelia tracking SDK's event class (com.talrelia.ckubt), which is not available:
// an event key; the readable description given with it is for people reading the code.
package com.talrelia.ckubt.event;

public class UBTEvent {

    private final String key;

    public UBTEvent(String key, String description) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

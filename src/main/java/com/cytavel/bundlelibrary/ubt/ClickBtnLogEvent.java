/*
 * Holds one button-click event as plain fields that UbtLogger writes out as JSON through Gson.
 */
package com.cytavel.bundlelibrary.ubt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A button click: the button, its page, a category, and extra key/values.
 */
public class ClickBtnLogEvent {

    private String btnName;
    private String pageName;
    private String category;
    /**
     * A LinkedHashMap keeps keys in the order first set, so the JSON lists them that way;
     * replacing a value keeps its place.
     */
    private Map<String, String> additions = new LinkedHashMap<>();

    public ClickBtnLogEvent(String btnName, String pageName, String category) {
        this.btnName = btnName;
        this.pageName = pageName;
        this.category = category;
    }

    /**
     * Sets one extra value (an earlier value of the key is replaced).
     */
    public ClickBtnLogEvent setAddition(String key, String value) {
        additions.put(key, value);
        return this;
    }
}

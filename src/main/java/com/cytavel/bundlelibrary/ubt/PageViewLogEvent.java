/*
 * Holds one page view; addFlag returns the same instance so it chains after the constructor.
 */
package com.cytavel.bundlelibrary.ubt;

/**
 * A page view: page name and category, plus the shown content's id and title. Hosts may send it
 * as JSON with these field names.
 */
public class PageViewLogEvent {

    private String pageName;
    private String category;
    /**
     * Both stay null without addFlag and are then left out of UbtLogger's JSON, since its Gson
     * omits nulls.
     */
    private String flagId;
    private String flagName;

    public PageViewLogEvent(String pageName, String category) {
        this.pageName = pageName;
        this.category = category;
    }

    /**
     * Names the shown content, replacing the one set before.
     */
    public PageViewLogEvent addFlag(String flagId, String flagName) {
        this.flagId = flagId;
        this.flagName = flagName;
        return this;
    }
}

/*
 * Carries one resource click built in two steps: the constructor sets where the click came from,
 * addContentMsg what was clicked, and the same instance is returned for chaining.
 */
package com.cytavel.bundlelibrary.ubt;

/**
 * A click on an ad resource: category, resource code and type, plus the clicked content's id and
 * title. Hosts may send it as JSON with these field names.
 */
public class ClickResourceLogEvent {

    private String category;
    private String resourceCode;
    private String resourceType;
    /**
     * Null until addContentMsg; the default Gson used by UbtLogger leaves null fields out of the
     * JSON.
     */
    private String contentId;
    private String contentMsg;

    public ClickResourceLogEvent(String category, String resourceCode, String resourceType) {
        this.category = category;
        this.resourceCode = resourceCode;
        this.resourceType = resourceType;
    }

    /**
     * Names the clicked content, replacing the one set before.
     */
    public ClickResourceLogEvent addContentMsg(String contentId, String contentMsg) {
        this.contentId = contentId;
        this.contentMsg = contentMsg;
        return this;
    }
}

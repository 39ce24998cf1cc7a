/*
 * Data holder for one page-to-native call, with accessors generated by Lombok.
 */
package com.dalbelio.hybrid.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * One call from the page: module (classMap), method, params (a JSON text) and the callbackId to
 * answer.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class HyCallEntity {

    /**
     * When Jackson reads a call, it skips JSON fields not declared here.
     */
    private String classMap;
    private String method;
    private String params;
    private String callbackId;
}

/*
 * Serializable data holder for an operations entry: Lombok's @Data supplies accessors, equals and
 * hashCode, and Jackson skips unknown properties. canEqual lets subclasses refuse equality with
 * plain icons.
 */
package com.cytavel.advertbundle.remote.operate.model;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationIcon implements Serializable{

    private String guid;
    private String title;
    private String url;
    private String androidIcon1;
    private String androidIcon2;
    private String androidIcon3;

    protected boolean canEqual(Object other) {
        return other instanceof OperationIcon;
    }
}

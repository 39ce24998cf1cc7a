/*
 * Adds an icon id, a position picture URL and a canClose flag, which Jackson ignores, to the icon
 * entry. Equality also compares the parent's fields.
 */
package com.cytavel.advertbundle.remote.operate.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationInfo extends OperationIcon {

    private int iconId;
    private String posPicUrl;
    @JsonIgnore
    private boolean canClose;

    @Override
    public boolean canEqual(Object other) {
        return other instanceof OperationInfo;
    }
}

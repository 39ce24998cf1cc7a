/*
 * Holds a location-based advert: OperationIcon's fields plus adType (0 for text, 1 for image) and
 * the text badge's description, with accessors generated by Lombok.
 */
package com.cytavel.advertbundle.remote.lbs.model;

import com.cytavel.advertbundle.remote.operate.model.OperationIcon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@JsonIgnoreProperties(ignoreUnknown=true)
@Data
@EqualsAndHashCode(callSuper = true)
public class LBSInfo extends OperationIcon {
    private int adType;
    private String iconDesc;

    public static final  int TYPE_LBS_TEXT = 0;
    public static final  int TYPE_LBS_IMAGE = 1;
}

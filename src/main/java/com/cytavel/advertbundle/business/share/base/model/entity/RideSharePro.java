/*
 * Share settings for one ride. It adds a background image URL, the ride id, the creation time as a
 * long and the bike type to SharePro. Unknown JSON fields are skipped.
 */
package com.cytavel.advertbundle.business.share.base.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RideSharePro extends SharePro {
    /**
     * 背景图url
     */
    private String backgroundImg;

    /**
     * 骑行guid
     */
    private String rideGuid;

    /**
     * 行程创建时间
     */
    private long createTime;

    /**
     * 行程骑行类型
     */
    private String bikeType;

}

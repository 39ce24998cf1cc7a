/*
 * Carries a mobile phone number and a URL for a gift-bag award; unknown JSON keys are ignored and
 * Lombok generates the accessors.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.entity;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * <pre>
 *     Desc  大礼包跳转的数据实体
 * </pre>
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class PrizeAward implements Serializable {

    private String mobilePhone;
    private String url;

}

/*
 * Reply of the gift activity query: the claimable activity, a text field and a flag telling
 * whether the order also has a red envelope activity.
 */
package com.cytavel.advertbundle.business.giftbag.active.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftBagActivityInfo implements Serializable {

    // 订单没有红包活动
    public static final int NO_RED_ENVELOPED_ACTIVITY = 0;
    // 订单有红包活动
    public static final int HAVE_RED_ENVELOPED_ACTIVITY = 1;

    // 活动信息，可以领取的活动
    private GiftBagInfo activity;


    private String openGiftAdvice;

    /**
     * Stays 0 when the reply omits this field.
     */
    private int redEnvelopeActivity = NO_RED_ENVELOPED_ACTIVITY;
}

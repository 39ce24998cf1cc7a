/*
 * Holds one gift-bag award read from JSON, skipping unknown keys, with Lombok supplying getters,
 * setters, equals, hashCode and toString; activityType is meant to be matched against the
 * TYPE_ACTIVITY_ constants.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.entity;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/*
 * <pre>
 *     desc   : 礼包信息
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class GiftBagAwardInfo implements Serializable {

    /**
     * 活动类型-1，优惠券
     */
    public static final int TYPE_ACTIVITY_COUPON = 1;

    /**
     * 活动类型-2，第三方
     */
    public static final int TYPE_ACTIVITY_THIRDPARTY = 2;

    /**
     * 活动类型-3，奖品
     */
    public static final int TYPE_ACTIVITY_PRIZE = 3;

    /**
     * 活动类型-6，现金红包
     */
    public static final int TYPE_ACTIVITY_CASH = 6;

    /**
     * Only 1, 2, 3 and 6 have constants here.
     */
    private int activityType;
    private CouponAwardInfo couponAward;
    private String noAwardText;

    private PrizeAward prizeAward;

    /**
     * Shares the PrizeAward type with prizeAward, so it also carries a phone number and a URL.
     */
    private PrizeAward thirdPartyCoupon;
    private CashAward cashAward;
}

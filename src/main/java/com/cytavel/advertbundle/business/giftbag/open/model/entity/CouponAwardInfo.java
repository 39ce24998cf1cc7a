/*
 * Coupon award payload; count is a separate field, so nothing here keeps it equal to the list's
 * size.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 优惠券奖励信息
 */
@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponAwardInfo implements Serializable {
    private int count;
    private ArrayList<CouponItem> coupons;
}

/*
 * One coupon: display texts, code and batch number, validity dates, and two integer fields checked
 * against the ACTIVITY_TYPE_ and VERIFY_STATUS_ constants; Lombok supplies accessors and equality
 * over all fields.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 优惠券信息项
 */
@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponItem implements Serializable {
    /** 活动类型为自动领取 */
    public static final int ACTIVITY_TYPE_AUTO = 1;
    /** 活动类型为其他 */
    public static final int ACTIVITY_TYPE_OTHER = 0;
    /** 验证状态为未使用 */
    public static final int VERIFY_STATUS_NO_USED = 0;
    /** 验证状态为已使用 */
    public static final int VERIFY_STATUS_USED = 1;
    /**
     * Amount is text, as in CashAward and AliRedPacketInfo; effectiveTime below is a long, unlike
     * the text startTime and endTime.
     */
    private String amount;
    private String name;
    private String validDate;
    private String desc;
    /** 可用城市区域 */
    private String area;
    private String logo;
    /** 优惠券code */
    private String couponCode;
    /** 优惠券批次号 */
    private String couponBatchNo;
    /** 实际生效日期 */
    private String startTime;
    /** 实际失效日期 */
    private String endTime;
    /** 验证状态 */
    private int verifyStatus;
    /** 活动类型 */
    private int activityType;
    /** 生效时间 */
    private long effectiveTime;
    /** 活动提示文案 */
    private String activityPrompt;
    /** 使用界面提示文案 */
    private String checkPrompt;
}

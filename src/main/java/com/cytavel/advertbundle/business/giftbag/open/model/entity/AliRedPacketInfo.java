/*
 * Serializable result of opening an Alipay red packet: account name, amount held as text, and an
 * integer type whose values are named by the TYPE_ constants.
 */
package com.cytavel.advertbundle.business.giftbag.open.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 支付宝红包信息
 */
@Data
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class AliRedPacketInfo implements Serializable {
    /**
     * Five named values, 1 to 5, that the type field is compared against.
     */
    public static final int TYPE_REGIST_ZFB = 1;
    public static final int TYPE_AWARD_GOT = 2;
    public static final int TYPE_USE_CURRENT_RED_PACKET = 3;
    public static final int TYPE_NO_AWARD = 4;
    public static final int TYPE_HAS_AWARD = 5;
    private String accountName;
    private String amount;
    /**
     * 1:注册支付宝账户
     * 2:领取红包成功
     * 3:使用本次红包
     * 4:未中奖
     */
    private int type;
}

/*
 * Share settings for an event share. It adds a source channel code, a platform number, the list of
 * share channels and a QR background to SharePro. Lombok builds the accessors, and its equals and
 * hashCode include the superclass fields.
 */
package com.cytavel.advertbundle.business.share.base.model.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventSharePro extends SharePro {

    /**
     * Values for the channel field, compared as plain strings.
     */
    public static final String CHANNEL_DBYYW = "dbyyw";
    public static final String CHANNEL_JSYYW = "jsyyw";
    /**活动中心*/
    public static final String CHANNEL_HDZX = "hdzx";
    /**个人中心*/
    public static final String CHANNEL_GRZX = "grzx";
    /**开屏广告*/
    public static final String CHANNEL_KPGG = "kpgg";
    /**弹窗*/
    public static final String CHANNEL_TC = "tc";

    /**
     * 来源渠道
     */
    private String channel;

    /**
     * 平台
     */
    private int platForm;

    /**
     * 分享渠道
     */
    private ArrayList<Integer> shareParty;

    /**
     * 二维码分享背景
     */
    private String qrShareBg;
}

/*
 * Holds one splash ad as it arrives in JSON. Lombok's @Data generates the getters the presenter
 * reads, such as isCanClick and getNewAdType, and the Jackson annotation skips JSON fields the
 * class does not declare. newAdType is compared with the AD_TYPE_ constants and mediaType with the
 * AD_CONTENT_TYPE_ ones, which decide the URL checked and the file extension looked up.
 */
package com.cytavel.advertbundle.business.splash.model.entity;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class AdInfo implements Serializable {

    /**
     * 第三方
     */
    public static final int AD_TYPE_THIRD_PART = 2;

    /**
     * A newAdType value that the presenter treats like every type other than third-party.
     */
    public static final int AD_TYPE_HELLO_PART = 1;

    /**
     * 合作商广告
     */
    public static final int AD_TYPE_COOPERATE_PART = 3;

    /**
     * 本地mediaType 0静态图片
     */
    public static final int AD_CONTENT_TYPE_PIC = 0;

    /**
     * 本地mediaType 1
     */
    public static final int AD_CONTENT_TYPE_GIF = 1;

    /**
     * 本地mediaType 2
     */
    public static final int AD_CONTENT_TYPE_VIDEO = 2;

    /**
     * 广告是否能点击
     */
    private boolean canClick;

    /**
     * 高分辨率图片地址
     */
    private String highQualityImgUrl;

    /**
     * 低分辨率图片地址
     */
    private String lowQualityImgUrl;

    /**
     * 中分辨率图片地址
     */
    private String middleQualityImgUrl;

    /**
     * 广告点击后跳转地址
     */
    private String redirectUrl;

    /**
     * 广告展示时间
     */
    private int showTime;

    /**
     * 广告类型
     */
    private int newAdType;

    /**
     * 内容id
     */
    private String contentId;

    /**
     * 内容名称
     */
    private String contentName;

    /**
     * 内容类型 0:图片 1:gif 2:视频
     */
    private int mediaType;

    /**
     * 视频地址
     */
    private String videoUrl;

}

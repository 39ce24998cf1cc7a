/*
 * Serializable share content, read from JSON with unknown properties ignored, with
 * Lombok-generated accessors; convertToShareInfo copies its fields into a new ShareInfo and builds
 * a combined text content from title, description and share link.
 */
package com.cytavel.advertbundle.business.share.base.model.entity;

import com.talrelia.ckshare.ShareInfo;

import java.io.Serializable;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class SharePro implements Serializable {
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String desc;
    /**
     * 图片url
     */
    private String imageUrl;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 分享缩略图
     */
    private String shareImageUrl;

    /**
     * 分享图片路径
     */
    private String shareImagePath;

    /**
     * 小程序ID
     */
    private String miniProgramId;

    /**
     * 小程序路径
     */
    private String miniProgramPath;

    /**
     * 小程序类型
     */
    private int miniProgramType;

    public ShareInfo convertToShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(getTitle());
        shareInfo.setDesc(getDesc());
        shareInfo.setShareUrl(getShareUrl());
        shareInfo.setShareImageUrl(getShareImageUrl());
        // Content joins title and description with a semicolon but appends the share URL straight
        // after the description; title "T", desc "D" and URL "U" give "T;DU", and a null field
        // shows up as the text "null".
        shareInfo.setContent(getTitle() + ";" + getDesc() + getShareUrl());
        shareInfo.setImageUrl(getImageUrl());
        shareInfo.setImagePath(getShareImagePath());
        // The mini program ID goes into the ShareInfo's mini program user name.
        shareInfo.setMiniProgramUserName(getMiniProgramId());
        shareInfo.setMiniProgramPath(getMiniProgramPath());
        shareInfo.setMiniProgramType(getMiniProgramType());
        return shareInfo;
    }
}

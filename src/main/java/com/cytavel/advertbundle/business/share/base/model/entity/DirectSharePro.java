/*
 * Share settings for a direct share started from a page. It adds the share channels to offer, a QR
 * background and a tap type to SharePro. Unknown JSON properties are ignored when it is read.
 */
package com.cytavel.advertbundle.business.share.base.model.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectSharePro extends SharePro {

    /**
     * 页面名称
     */
    private String page;

    /**
     * 分享渠道
     */
    private ArrayList<Integer> shareParty;

    /**
     * 二维码分享背景
     */
    private String qrShareBg;


    /**
     * 点击方式
     */
    private int tapType;
}

/*
 * Integer codes for share targets, starting at 1, which share views map to icons and pass to
 * listeners.
 */
package com.cytavel.advertbundle.business.share.base.model.entity;

public interface ShareTypeConfig {
    //TYPE值从1开始
    int TYPE_SHARE_WX_SESSION = 1;
    int TYPE_SHARE_WX_LINE = 2;
    int TYPE_SHARE_QQ_SESSION = 3;
    int TYPE_SHARE_QQ_ZONE = 4;
    int TYPE_SHARE_PLATFORM_SINA = 5;
    int TYPE_SHARE_QR_CODE = 6;  //二维码
    int TYPE_SHARE_SMS = 7;  //短信
}

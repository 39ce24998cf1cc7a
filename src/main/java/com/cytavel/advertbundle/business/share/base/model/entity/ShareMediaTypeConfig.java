/*
 * Integer codes for the kind of media a share carries, numbered 1 to 5.
 */
package com.cytavel.advertbundle.business.share.base.model.entity;

public interface ShareMediaTypeConfig {

    int MEDIA_TYPE_SHARE_TEXT = 1;

    int MEDIA_TYPE_SHARE_IMAGE = 2;

    int MEDIA_TYPE_SHARE_MUSIC = 3;

    int MEDIA_TYPE_SHARE_VIDEO = 4;

    int MEDIA_TYPE_SHARE_WEB = 5;
}

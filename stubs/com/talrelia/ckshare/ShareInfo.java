// Stands in for the talrelia share SDK (com.talrelia.ckshare), which is not available: what is to be shared.
package com.talrelia.ckshare;

import android.graphics.Bitmap;

/**
 * Holds the share content in plain fields that ShareCore reads directly (title, desc, content,
 * link, image path, bitmap); the image URLs and mini program settings are only stored.
 */
public class ShareInfo {

    String title;
    String desc;
    String content;
    String shareUrl;
    String shareImageUrl;
    String imageUrl;
    String imagePath;
    Bitmap shareImageBtmp;
    private String miniProgramUserName;
    private String miniProgramPath;
    private int miniProgramType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareImageBtmp(Bitmap shareImageBtmp) {
        this.shareImageBtmp = shareImageBtmp;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}

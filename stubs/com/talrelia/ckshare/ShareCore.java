// Stands in for the talrelia share SDK (com.talrelia.ckshare), which is not available: a small replacement that
// hands the ShareInfo to the chosen platform's app (an ACTION_SEND intent for its package; moments and QZone go
// through the same apps) and reports the outcome to the IShareCallback at once: 0 when the app took it, else an
// ERROR_ code.
package com.talrelia.ckshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talrelia.ckshare.intf.IShareCallback;
import com.talrelia.ckshare.intf.IShareClickCallback;

import java.io.File;

public class ShareCore {

    public static final int SHARE_OK = 0;
    /** The platform's app is not installed (nothing in its package takes the send). */
    public static final int ERROR_NOT_INSTALLED = 1;
    /** The app is there but the intent could not start. */
    public static final int ERROR_START_FAILED = 2;
    /** No ShareInfo was set. */
    public static final int ERROR_NO_CONTENT = 3;

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private Context context;
    private ShareInfo shareInfo;
    private IShareCallback iShareCallback;
    private IShareClickCallback iShareClickCallback;

    public ShareCore(Context context) {
        this.context = context;
    }

    public void setWxAppId(String wxAppId) {
        // the platform SDK's app id: the app's own send screen needs none
    }

    public void setQqAppID(String qqAppId) {
        // the platform SDK's app id: the app's own send screen needs none
    }

    public void setSinaAppId(String sinaAppId) {
        // the platform SDK's app id: the app's own send screen needs none
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setiShareCallback(IShareCallback iShareCallback) {
        this.iShareCallback = iShareCallback;
    }

    public void setiShareClickCallback(IShareClickCallback iShareClickCallback) {
        this.iShareClickCallback = iShareClickCallback;
    }

    /**
     * @param timeline      moments instead of a friend (chosen in WeChat's own screen)
     * @param miniShareType the SDK's content kind (5 web page, 6 mini program): the send carries text and picture
     */
    public void wxShare(boolean timeline, int miniShareType) {
        share(timeline ? 2 : 1, 1, WECHAT_PACKAGE);
    }

    public void qqShare(boolean qzone, int miniShareType) {
        share(qzone ? 4 : 3, 2, QQ_PACKAGE);
    }

    public void sinaShare(int miniShareType) {
        share(5, 3, WEIBO_PACKAGE);
    }

    /**
     * After close nothing is shared or reported.
     */
    public void close() {
        context = null;
        shareInfo = null;
        iShareCallback = null;
        iShareClickCallback = null;
    }

    private void share(int clickChannel, int platform, String packageName) {
        if (context == null) {
            return;
        }
        if (iShareClickCallback != null) {
            iShareClickCallback.onShareClick(clickChannel);
        }
        int result = shareInfo == null ? ERROR_NO_CONTENT : send(packageName);
        if (iShareCallback != null) {
            iShareCallback.callback(platform, result);
        }
    }

    private int send(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);
        String text = shareInfo.content != null ? shareInfo.content : shareInfo.shareUrl;
        if (text != null && shareInfo.shareUrl != null && !text.contains(shareInfo.shareUrl)) {
            text = text + "\n" + shareInfo.shareUrl; // the link the SDK would send with the page
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Uri image = imageUri();
        if (image != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return SHARE_OK;
        } catch (ActivityNotFoundException e) {
            return ERROR_NOT_INSTALLED;
        } catch (RuntimeException e) {
            return ERROR_START_FAILED;
        }
    }

    /**
     * The picture (the bitmap, else the local image file) as a media store entry the other app can read;
     * null when there is none or it cannot be stored, and then the text goes alone.
     */
    private Uri imageUri() {
        String uri = null;
        try {
            if (shareInfo.shareImageBtmp != null) {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareInfo.shareImageBtmp,
                        shareInfo.title, shareInfo.desc);
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) && new File(shareInfo.imagePath).isFile()) {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareInfo.imagePath,
                        shareInfo.title, shareInfo.desc);
            }
        } catch (Exception e) {
            uri = null;
        }
        return uri == null ? null : Uri.parse(uri);
    }
}

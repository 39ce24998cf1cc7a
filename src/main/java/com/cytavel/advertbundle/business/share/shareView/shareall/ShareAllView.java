/*
 * Share panel that registers icons for seven share types but shows only the five social ones, two
 * WeChat, two QQ and Sina, in that order right after construction. QR code and SMS appear only if
 * setShareType is later called with them. createDialog places this view in a ShareDialog and makes
 * the cancel button dismiss it.
 */
package com.cytavel.advertbundle.business.share.shareView.shareall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig;
import com.cytavel.advertbundle.business.share.shareView.BaseShareView;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;

import java.util.Arrays;
import java.util.List;

public class ShareAllView extends BaseShareView {

    public ShareAllView(Context context) {
        this(context, null);
    }

    public ShareAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAllView(Context context, @Nullable final AttributeSet attrs,
                        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        List<Integer> shareAllType = Arrays.asList(ShareTypeConfig.TYPE_SHARE_WX_SESSION,
                ShareTypeConfig.TYPE_SHARE_WX_LINE, ShareTypeConfig.TYPE_SHARE_QQ_SESSION,
                ShareTypeConfig.TYPE_SHARE_QQ_ZONE, ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA);

        // Runs after the base constructor has called registerShareIcons, so every type in this
        // list already has an icon.
        setShareType(shareAllType);
    }

    @Override
    protected void registerShareIcons() {
        putIconResource(ShareTypeConfig.TYPE_SHARE_WX_SESSION, R.drawable.icon_wx_session);
        putIconResource(ShareTypeConfig.TYPE_SHARE_WX_LINE, R.drawable.icon_wx_timeline);
        putIconResource(ShareTypeConfig.TYPE_SHARE_QQ_SESSION, R.drawable.icon_qq_session);
        putIconResource(ShareTypeConfig.TYPE_SHARE_QQ_ZONE, R.drawable.icon_qq_qzone);
        putIconResource(ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA, R.drawable.icon_sina);
        putIconResource(ShareTypeConfig.TYPE_SHARE_QR_CODE, R.drawable.qrcode_share);
        putIconResource(ShareTypeConfig.TYPE_SHARE_SMS, R.drawable.icon_sms);
    }

    @Override
    protected void onShareItemClicked(int shareType) {
        // Only delegates to the base hook, which does nothing.
        super.onShareItemClicked(shareType);
    }

    public ShareDialog createDialog() {
        final ShareDialog dialog = new ShareDialog(getContext());
        dialog.setContentView(this);
        // Replaces any close listener set earlier; the isShowing check means a dialog that is
        // already hidden is not dismissed again.
        setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onClose() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}

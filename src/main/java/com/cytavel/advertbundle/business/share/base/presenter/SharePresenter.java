/*
 * Converts a SharePro into ShareInfo once, in the constructor, and loads its optional local image
 * into a Bitmap. shareWithMode stores the style, then shareByChannel sets the ShareInfo again and
 * calls share for the matching channel. Results come back through shareListener and appear as a
 * success or failure message on the ShareView.
 */
package com.cytavel.advertbundle.business.share.base.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talrelia.ckshare.ShareCore;
import com.talrelia.ckshare.ShareInfo;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig;
import com.cytavel.advertbundle.business.share.shareView.ShareItemHandler.ItemSelectionListener;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;

/**
 * Owns one ShareCoreHandler for its lifetime. onDestroy closes the handler, recycles the share
 * image and finishes the view.
 */
public class SharePresenter extends AbstractPresenter implements ShareContract {
    private ShareCoreHandler shareHandler;
    private ShareInfo shareInfo;
    private ShareView shareView;
    private String shareImagePath;
    /**
     * Kept so onDestroy can recycle the bitmap that the share info also holds.
     */
    private Bitmap shareImage;
    /**
     * Starts at 5. A direct shareByChannel call uses whatever mode the last shareWithMode stored.
     */
    private int shareMode = 5;

    public SharePresenter(Context context, ShareView shareView, SharePro share) {
        super(context, shareView);
        this.shareView = shareView;
        // Runs during construction, so share must not be null. The context it uses comes from
        // AbstractPresenter.
        initShare(share);
    }

    private ItemSelectionListener shareListener = new ItemSelectionListener() {
        @Override
        public void onItemSelected(int shareType, boolean isSuccess) {
            // onDestroy nulls shareView, so results that arrive late are dropped instead of shown.
            if (isDestroy() || shareView == null) {
                return;
            }
            if (isSuccess) {
                shareView.showMessage(getString(R.string.share_success));
            } else {
                shareView.showMessage(getString(R.string.share_fail));
            }
        }
    };

    private void initShare(SharePro share) {
        shareHandler = new ShareCoreHandler(context);
        shareInfo = share.convertToShareInfo();
        shareImagePath = share.getShareImagePath();
        // BitmapFactory.decodeFile returns null for an unreadable file, and in that case null goes
        // into the share info.
        if (!TextUtils.isEmpty(shareImagePath)) {
            shareImage = BitmapFactory.decodeFile(shareImagePath);
            shareInfo.setShareImageBtmp(shareImage);
        }
        // The info and listener are set before any share call, so every result reaches
        // shareListener.
        shareHandler.setShareInfo(shareInfo);
        shareHandler.setSelectionListener(shareListener);
    }

    @Override
    public ShareCore getShareCore() {
        return shareHandler.getShareCore();
    }

    public void shareByChannel(int channel) {
        // Can only be null if convertToShareInfo returned null.
        if (shareInfo == null) {
            return;
        }
        // channels 1..5 are handed to the share handler unchanged
        switch (channel) {
            // Each case sets the share info again before sharing. An unknown channel shares
            // nothing.
            case ShareTypeConfig.TYPE_SHARE_WX_SESSION:
                shareHandler.setShareInfo(shareInfo);
                shareHandler.share(ShareTypeConfig.TYPE_SHARE_WX_SESSION, shareMode);
                break;
            case ShareTypeConfig.TYPE_SHARE_WX_LINE:
                shareHandler.setShareInfo(shareInfo);
                shareHandler.share(ShareTypeConfig.TYPE_SHARE_WX_LINE, shareMode);
                break;
            case ShareTypeConfig.TYPE_SHARE_QQ_SESSION:
                shareHandler.setShareInfo(shareInfo);
                shareHandler.share(ShareTypeConfig.TYPE_SHARE_QQ_SESSION, shareMode);
                break;
            case ShareTypeConfig.TYPE_SHARE_QQ_ZONE:
                shareHandler.setShareInfo(shareInfo);
                shareHandler.share(ShareTypeConfig.TYPE_SHARE_QQ_ZONE, shareMode);
                break;
            case ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA:
                shareHandler.setShareInfo(shareInfo);
                shareHandler.share(ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA, shareMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareWithMode(int shareChannel, int shareStyle) {
        // The style is stored first so that shareByChannel shares with it.
        shareMode = shareStyle;
        shareByChannel(shareChannel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHandler != null) {
            // Frees the handler before the image is recycled and the view is finished.
            shareHandler.release();
        }
        // The share info holds the image for every share until here. Nulling the field makes the
        // recycle happen at most once.
        if (shareImage != null) {
            shareImage.recycle();
            shareImage = null;
        }
        // finish runs before the field is cleared, because the listener depends on the null to
        // ignore later results.
        shareView.finish();
        shareView = null;
    }
}

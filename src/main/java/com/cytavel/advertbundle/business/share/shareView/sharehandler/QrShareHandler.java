/*
 * Handles the QR-code share option by passing the stored QR content and background image URL to a
 * QrShareHelper. It then reports the helper's saved or failed outcome to the selection listener
 * inherited from AbstractShareItemListener. The content can be given to the constructor or later
 * through setContent, and it is read only when the item is handled, so setContent must come before
 * handleItem to take effect.
 */
package com.cytavel.advertbundle.business.share.shareView.sharehandler;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.advertbundle.business.share.base.helper.QrShareHelper;
import com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig;
import com.cytavel.advertbundle.business.share.shareView.AbstractShareItemListener;

public class QrShareHandler extends AbstractShareItemListener {

    private QrShareHelper qrHelper;
    private String bgImageUrl;
    private String qrContent;

    public QrShareHandler(Context context) {
        // Both content fields start null here, so handleItem shows nothing until setContent
        // supplies a non-empty content string.
        this(context,null,null);
    }

    public QrShareHandler(Context context, String qrContent, String bgImageUrl) {
        super();
        this.qrContent = qrContent;
        this.bgImageUrl = bgImageUrl;
        qrHelper = new QrShareHelper(context);
    }

    @Override
    public boolean handleItem(int shareType) {
        // Returns true whenever the type matches, even when shareQrCode shows nothing because the
        // content is empty.
        if (canHandleItem(shareType)){
            shareQrCode();
            return true;
        }
        return false;
    }

    @Override
    public boolean canHandleItem(int shareType) {
        return shareType==ShareTypeConfig.TYPE_SHARE_QR_CODE;
    }

    public void release() {

    }

    public void setContent(String qrContent, String bgImageUrl){
        this.qrContent = qrContent;
        this.bgImageUrl = bgImageUrl;
    }

    private void shareQrCode() {
        // When qrContent is null or empty, nothing is shown and no result is reported.
        if(!TextUtils.isEmpty(qrContent)){
            qrHelper.setContent(qrContent,bgImageUrl);
            // Both outcomes are reported as TYPE_SHARE_QR_CODE. When no selection listener is set,
            // the outcome is dropped.
            qrHelper.setCallback(new QrShareHelper.Callback() {
                @Override
                public void onSaved() {
                    if(selectionListener!=null) {
                        selectionListener.onItemSelected(ShareTypeConfig.TYPE_SHARE_QR_CODE, true);
                    }
                }

                @Override
                public void onSaveFailed() {
                    if(selectionListener!=null) {
                        selectionListener.onItemSelected(ShareTypeConfig.TYPE_SHARE_QR_CODE, false);
                    }
                }
            });
            qrHelper.show2();
        }
    }
}

/*
 * Routes WeChat, QQ and Weibo share requests to a ShareCore that the constructor sets up with app
 * IDs, share info and a result callback. handleItem calls share with a fixed mini share type.
 * share stores the requested type in a field, picks the ShareCore call for that type and returns
 * whether it made one. The callback later reads the stored type, so each result is reported
 * against the most recently requested share: to the selection listener when one is set, otherwise
 * as a success or failure toast. setShareInfo swaps the content between shares, and release closes
 * the ShareCore.
 */
package com.cytavel.advertbundle.business.share.shareView.sharehandler;

import android.content.Context;
import android.widget.Toast;

import com.talrelia.ckshare.ShareCore;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.IShareCallback;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig;
import com.cytavel.advertbundle.business.share.shareView.AbstractShareItemListener;
import com.cytavel.bundlelibrary.business.view.MidToast;

/**
 * Shares through WeChat, QQ and Sina Weibo.
 */

public class ShareCoreHandler extends AbstractShareItemListener {

    /**
     * Every handler built with the one-argument constructor starts with this same ShareInfo
     * object.
     */
    private static final ShareInfo defaultShareInfo = new ShareInfo();

    private ShareCore shareCore;
    private Context context;
    private int shareType;

    public ShareCoreHandler(Context context) {
        this(context, defaultShareInfo);
    }

    public ShareCoreHandler(Context context, ShareInfo shareInfo) {
        super();
        this.context = context;
        shareCore = new ShareCore(context);
        shareCore.setWxAppId("YOUR_WX_APP_ID");
        shareCore.setQqAppID("YOUR_QQ_APP_ID");
        shareCore.setSinaAppId("YOUR_SINA_APP_ID");
        shareCore.setShareInfo(shareInfo);
        shareCore.setiShareCallback(new IShareCallback() {
            @Override
            public void callback(int channelId, int result) {
                // A result of 0 counts as success, and any other value counts as failure.
                boolean isSuccess=(result==0);
                com.cytavel.common.log.Logger.log("1111", result + " i=  " + channelId);
                // shareType is the field written by the latest share call, not a value captured
                // when this callback was created.
                if (selectionListener != null)
                    selectionListener.onItemSelected(shareType,isSuccess);
                else {
                    int resId=isSuccess ? R.string.share_success : R.string.share_fail;
                    MidToast toast = MidToast.makeText(ShareCoreHandler.this.context, context.getString(resId),
                            Toast.LENGTH_SHORT);
                    // The toast is shown only when makeText returns one.
                    if (toast != null) {
                        toast.show();
                    }
                }

            }
        });
    }

    public void release(){
        shareCore.close();
    }

    public void setShareInfo(ShareInfo shareInfo){
        shareCore.setShareInfo(shareInfo);
    }

    @Override
    public boolean handleItem(int shareType) {
        // handleItem always passes 5 as miniShareType. Callers that need another value must call
        // share directly.
        return share(shareType, 5);
    }

    public boolean share(int shareType, int miniShareType){
        // Stored before any check, so the callback reports this type even when this call returns
        // false.
        this.shareType = shareType;
        boolean isShared=true;
        // Missing share info makes share return false without calling ShareCore.
        if (shareCore == null || shareCore.getShareInfo()==null) {
            isShared=false;
        } else {
            ShareInfo shareInfo = shareCore.getShareInfo();
            switch (shareType) {
                case ShareTypeConfig.TYPE_SHARE_WX_SESSION:
                    // mini program info present: share as mini program
                    if(shareInfo!=null&&shareInfo.getMiniProgramUserName()!=null&&shareInfo.getMiniProgramPath()!=null){
                        shareCore.wxShare(false, 6);
                    }else {
                        shareCore.wxShare(false, miniShareType);
                    }
                    break;
                case ShareTypeConfig.TYPE_SHARE_WX_LINE:
                    shareCore.wxShare(true, miniShareType);
                    break;
                case ShareTypeConfig.TYPE_SHARE_QQ_SESSION:
                    shareCore.qqShare(false, miniShareType);
                    break;
                case ShareTypeConfig.TYPE_SHARE_QQ_ZONE:
                    shareCore.qqShare(true, miniShareType);
                    break;
                case ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA:
                    shareCore.sinaShare(miniShareType);
                    break;
                // Any type without a case here returns false without calling ShareCore.
                default:
                    isShared = false;
                    break;
            }
        }
        return isShared;
    }

    @Override
    public boolean canHandleItem(int shareType) {
        return shareType==ShareTypeConfig.TYPE_SHARE_WX_SESSION||shareType==ShareTypeConfig.TYPE_SHARE_WX_LINE
                ||shareType==ShareTypeConfig.TYPE_SHARE_QQ_SESSION||shareType==ShareTypeConfig.TYPE_SHARE_QQ_ZONE
                ||shareType==ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA||shareType==ShareTypeConfig.TYPE_SHARE_QR_CODE;
    }

    /**
     * Returns the live instance, so changes made through it affect later shares.
     */
    public ShareCore getShareCore(){
        return shareCore;
    }
}

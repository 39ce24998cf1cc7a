/*
 * Drives one share session for ShareActivity. initShare, or setShareTypeAndPro (which calls it
 * with business type -1 and a null phone and source), stores the settings and builds the base
 * share controller around the SharePro. startShare then either opens a channel-picker dialog or,
 * when a share type is preset, shares directly. Handing off to a channel sets pendingFinish, so
 * the next onResume finishes the view, and dismissing the dialog also finishes it. Business type 1
 * limits the picker to SMS, WeChat and QQ and logs click and success events for those channels.
 */
package com.cytavel.advertbundle.business.share.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.talrelia.ckshare.ShareCore;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.IShareCallback;
import com.talrelia.ckshare.intf.IShareClickCallback;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.share.base.presenter.ShareContract;
import com.cytavel.advertbundle.business.share.base.presenter.ShareView;
import com.cytavel.advertbundle.business.share.base.model.api.SendSmsForInviteRequest;
import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig;
import com.cytavel.advertbundle.business.share.shareView.BaseShareView;
import com.cytavel.advertbundle.business.share.shareView.shareall.ShareAllView;
import com.cytavel.advertbundle.ubt.AdUbtLogEvents;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;

import java.util.ArrayList;

public class SharePresenterImpl extends AbstractPresenter implements SharePresenter {

    private int businessType;
    private String phone;
    private String source;

    /**
     * A value of -1 means no channel is preset, which makes startShare show the picker dialog.
     */
    private int shareType = -1;
    private int shareMediaType;
    private SharePro sharePro;
    /**
     * Set when the user is handed off to a share target, and checked in onResume so the activity
     * closes on return.
     */
    private boolean pendingFinish = false;
    private ShareContract shareCoreProvider;//分享控制器

    public SharePresenterImpl(Context context, ShareView view) {
        super(context, view);
        this.view = view;
    }

    private ShareView view;
    private ShareDialog shareDialog;

    private void showShareDialog() {
        // shareCoreProvider is created by initShare, so initShare must have run before startShare
        // reaches here.
        final ShareCore shareCore = shareCoreProvider.getShareCore();

        shareDialog = new ShareDialog(context);
        ShareAllView shareView = new ShareAllView(context);
        // Only business type 1 narrows the picker to these three channels; other types keep the
        // view's default list.
        if (businessType == 1) {
            ArrayList<Integer> shareTypes = new ArrayList<>();

            shareTypes.add(ShareTypeConfig.TYPE_SHARE_SMS);
            shareTypes.add(ShareTypeConfig.TYPE_SHARE_WX_SESSION);
            shareTypes.add(ShareTypeConfig.TYPE_SHARE_QQ_SESSION);

            shareView.setShareType(shareTypes);
        }
        shareDialog.setContentView(shareView);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
        shareView.setOnShareClickListener(new BaseShareView.OnShareClickListener() {
            @Override
            public void onShareClick(int shareType, int sourceType) {
                if (shareType == ShareTypeConfig.TYPE_SHARE_WX_SESSION) {
                    // The flag is marked before handing off so that the next onResume closes the
                    // activity.
                    markPendingFinish();
                    ShareInfo info = shareCore.getShareInfo();
                    // Mode 6 is used only when the ShareInfo has both a mini-program path and a
                    // user name; otherwise mode 5 is used.
                    if (info != null && info.getMiniProgramPath() != null && info.getMiniProgramUserName() != null) {
                        shareCore.wxShare(false, 6);
                    } else {
                        shareCore.wxShare(false, 5);
                    }
                } else if (shareType == ShareTypeConfig.TYPE_SHARE_QQ_SESSION) {
                    markPendingFinish();
                    shareCore.qqShare(false, 5);
                } else if (shareType == ShareTypeConfig.TYPE_SHARE_SMS) {
                    // Without a phone number the SMS choice does nothing, and the dialog stays
                    // open.
                    if (phone != null) {
                        markPendingFinish();
                        // The request's callback is tied to this presenter. Success goes to
                        // onInviteSmsSuccess, while failure runs the default handling and then
                        // closes the dialog.
                        new SendSmsForInviteRequest().setPhone(phone).buildCmd(context, new RequestCallback(SharePresenterImpl.this) {
                            @Override
                            public void onApiSuccess(Object data) {
                                onInviteSmsSuccess();
                            }

                            @Override
                            public void onFailed(int resultCode, String resultMsg) {
                                super.onFailed(resultCode, resultMsg);
                                shareDialog.dismiss();
                            }
                        }).execute();
                        // The SMS click is logged as channel "1" right after the request is sent,
                        // whatever its outcome.
                        if (businessType == 1) {
                            UbtLogger.logEvent(context,
                                    AdUbtLogEvents.CLICK_SHARE_CHANNEL_CONTACTSPAGE,
                                    new String[]{"source", source, "channel", "1"}
                                    );
                        }
                    }
                }
            }
        });
        // Every dismissal, whether from the close button, a share result or the SMS outcome,
        // finishes the view, so the dialog's lifetime bounds the activity's.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (view != null) {
                    view.finish();
                }
            }
        });
        shareView.setOnCloseClickListener(new BaseShareView.OnCloseClickListener() {
            @Override
            public void onClose() {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });

        // The core reports clicks by its own channel ids: id 1 is logged as channel "2" and id 3
        // as channel "3". Other ids are not logged.
        shareCore.setiShareClickCallback(new IShareClickCallback() {
            @Override
            public void onShareClick(int channelId) {
                switch (channelId) {
                    case 1:
                        if (businessType == 1) {
                            UbtLogger.logEvent(context,
                                    AdUbtLogEvents.CLICK_SHARE_CHANNEL_CONTACTSPAGE,
                                    new String[]{"source", source, "channel", "2"}
                            );
                        }
                        break;
                    case 3:
                        if (businessType == 1) {
                            UbtLogger.logEvent(context,
                                    AdUbtLogEvents.CLICK_SHARE_CHANNEL_CONTACTSPAGE,
                                    new String[]{"source", source, "channel", "3"}
                            );
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // Results are ignored once the presenter is destroyed. Result 0 counts as success, and
        // there core channel 1 is logged as "2" and channel 2 as "3", which differ from the click
        // ids above. Every result then dismisses the dialog, and that finishes the view.
        shareCore.setiShareCallback(new IShareCallback() {
            @Override
            public void callback(int channelId, int result) {
                if (!isDestroy()) {
                    if (result == 0) {
                        view.showMessage(getString(R.string.share_success));
                        switch (channelId) {
                            case 1:
                                if (businessType == 1) {
                                    UbtLogger.logEvent(context,
                                            AdUbtLogEvents.CHANNEL_SHARE_SUCCESS_CONTACTSPAGE,
                                            new String[]{"source", source, "channel", "2"}
                                    );
                                }
                                break;
                            case 2:
                                if (businessType == 1) {
                                    UbtLogger.logEvent(context,
                                            AdUbtLogEvents.CHANNEL_SHARE_SUCCESS_CONTACTSPAGE,
                                            new String[]{"source", source, "channel", "3"}
                                    );
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        view.showMessage(getString(R.string.share_fail));
                    }
                    shareDialog.dismiss();
                }
            }
        });
    }

    private void onInviteSmsSuccess() {
        // This guard skips the message, log and dismiss if the presenter was destroyed before the
        // SMS request returned.
        if (!isDestroy()) {
            view.showMessage(context.getResources().getString(R.string.str_send_invite_sms_success));
            if (businessType == 1) {
                UbtLogger.logEvent(context,
                        AdUbtLogEvents.CHANNEL_SHARE_SUCCESS_CONTACTSPAGE,
                        new String[]{"source", source, "channel", "1"}
                );
            }
            // Dismissing triggers the dismiss listener, which finishes the view.
            shareDialog.dismiss();
        }
    }

    private void markPendingFinish() {
        pendingFinish = true;
    }

    @Override
    public void startShare() {
        // A preset type skips the dialog and asks the controller to share with the stored media
        // type. pendingFinish makes the return to this screen close it.
        if (shareType == -1) {
            showShareDialog();
        } else {
            markPendingFinish();
            shareCoreProvider.shareWithMode(shareType,shareMediaType);
        }
    }

    @Override
    public void setShareTypeAndPro(int shareType, SharePro sp) {
        this.shareType = shareType;
        // This reuses initShare with no business type, phone or source, so no click or success
        // events are logged on this path.
        initShare(sp, -1, null, null);
    }

    @Override
    public void setShareMediaType(int shareMediaType) {
        this.shareMediaType = shareMediaType;
    }

    @Override
    public void initShare(SharePro sharePro,int businessType, String phone, String source) {
        this.sharePro = sharePro;
        this.businessType = businessType;
        this.phone = phone;
        this.source = source;
        // Each call builds a fresh base controller that replaces any earlier one. The name is
        // fully qualified because its simple name clashes with the interface implemented here.
        shareCoreProvider = new com.cytavel.advertbundle.business.share.base.presenter.SharePresenter(context,view,sharePro);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs when focus returns from the share target. The isFinishing check avoids
        // finishing again when the dialog's dismiss has already done so.
        if (pendingFinish && !view.isFinishing()) {
            pendingFinish = false;
            view.finish();
        }
    }
}

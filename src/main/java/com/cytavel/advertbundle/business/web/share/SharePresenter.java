/*
 * Turns share parameters into a ShareInfo for the core share handler, shows a dialog of share
 * platforms with a QR-code option, opens ride-share screens and logs share events. State carries
 * across calls: shareSource and platformIndex decide which event reportShareSuccess logs, and
 * channel and page supply its parameters. shareEvent and shareRide only install a primary action
 * on the view, and the share runs when that action is performed. onResume and onPause register and
 * unregister the screenshot observer when one is set. onDestroy releases both handlers, dismisses
 * the dialog and drops the view.
 */
package com.cytavel.advertbundle.business.web.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.intf.IShareCallback;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.share.base.model.entity.DirectSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.EventSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.RideSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig;
import com.cytavel.advertbundle.business.share.shareView.BaseShareView;
import com.cytavel.advertbundle.business.share.shareView.ShareItemHandler.ItemSelectionListener;
import com.cytavel.advertbundle.business.share.shareView.shareall.ShareAllView;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.QrShareHandler;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.advertbundle.business.view.ScreenshotContentObserver;
import com.cytavel.advertbundle.ubt.AdUbtLogEvents;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;

import java.util.ArrayList;

public class SharePresenter extends AbstractPresenter implements IShareCallback,
        BaseShareView.OnShareClickListener,
        ScreenshotContentObserver.OnScreenShotListener, ShareContract {

    /**
     * Created on the first showShareDialog call and reused after that; the close listener and
     * onShareClick both dismiss it.
     */
    private ShareDialog shareDialog;
    /**
     * Created in the constructor; it holds the ShareInfo set by dispatchShareInfo and reports
     * results to shareCallback.
     */
    private ShareCoreHandler shareCoreHandler;
    /**
     * Its content and selection listener are replaced on every showShareDialog call.
     */
    private QrShareHandler qrShareHandler;
    private ScreenshotContentObserver screenshotObserver;

    /**
     * 1 is an event share started from the primary action, 2 a direct share and 3 a direct-share
     * tap; any other value, such as the initial 0, makes reportShareSuccess log nothing.
     */
    private int shareSource;
    /**
     * The platform last passed to onShareClick, read by reportShareSuccess.
     */
    private int platformIndex;
    /**
     * Channel of the latest event share; shareEvent uses it as a fallback, and it is a log
     * parameter for source 1.
     */
    private String channel;
    /**
     * Page of the latest direct share, logged for source 2.
     */
    private String page;
    /**
     * Time in milliseconds of the last accepted direct-share tap; 0 means no tap yet.
     */
    private long lastTapTime;

    private ShareContract.ShareView view;

    /**
     * Listener on the core share handler; it logs a success only when the handler reports one.
     */
    private ItemSelectionListener shareCallback = new ItemSelectionListener() {
        @Override
        public void onItemSelected(int shareType, boolean isSuccess) {
            if (isSuccess) {
                reportShareSuccess();
            }
        }
    };

    public SharePresenter(Context context, ShareContract.ShareView view) {
        super(context, view);
        this.view = view;
        // Both handlers must exist before any share method runs, because dispatchShareInfo and
        // showShareDialog use them without null checks.
        initHandlers();
    }

    private void dispatchShareInfo(SharePro share) {
        // Replaces the core handler's content, so the SharePro dispatched most recently is the one
        // that gets shared.
        ShareInfo shareInfo = share.convertToShareInfo();
        shareCoreHandler.setShareInfo(shareInfo);
    }

    /**
     * The shareSource parameter shadows the field, and the QR listener below reads the parameter,
     * so QR success is logged under the source the dialog was opened with.
     */
    private void showShareDialog(ArrayList<Integer> shareTypes, String image, String shareUrl, int shareSource) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }
        // A new share view is built on each call and set as the dialog content, so the platform
        // list and listeners match the current share.
        ShareAllView view = new ShareAllView(context);
        view.setShareType(shareTypes);
        view.setSourceType(shareSource);
        view.setOnShareClickListener(this);
        view.setOnCloseClickListener(new BaseShareView.OnCloseClickListener() {
            @Override
            public void onClose() {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        qrShareHandler.setContent(shareUrl, image);
        qrShareHandler.setSelectionListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int index, boolean execRes) {
                if (execRes) {
                    // QR success logs platform 6 directly here instead of going through
                    // reportShareSuccess.
                    if (shareSource == 1) {
                        UbtLogger.onEvent(context, AdUbtLogEvents._SHARE_ITEM_SUCCESS,
                                new String[]{"channel", channel, "sharePlatform", Integer.toString(6)});
                    } else if (shareSource == 2) {
                        UbtLogger.onEvent(context, AdUbtLogEvents._CHANNEL_H5SHARE_SUCCESS,
                                new String[]{"page", page, "channel", String.valueOf(6)});
                    }
                }
            }
        });
        view.addItemHandler(qrShareHandler);
        view.addItemHandler(shareCoreHandler);
        shareDialog.setContentView(view);
        shareDialog.show();
    }

    // Init handlers for share API and QR share
    private void initHandlers() {
        shareCoreHandler = new ShareCoreHandler(context);
        shareCoreHandler.setSelectionListener(shareCallback);
        qrShareHandler = new QrShareHandler(context);
    }

    // Report share success event for the current share source
    private void reportShareSuccess() {
        // Maps platformIndex to the logged platform. 6 stays 6 and other values shift down by one,
        // so 1 logs 0 and 5 logs 4.
        int sharePlatform;
        if (platformIndex == ShareTypeConfig.TYPE_SHARE_QR_CODE) {
            sharePlatform = 6;
        } else {
            sharePlatform = platformIndex - 1;
        }
        // Source 3 (tap) has no branch, so a tap share logs nothing here.
        if (shareSource == 1) {
            UbtLogger.onEvent(context, AdUbtLogEvents._SHARE_ITEM_SUCCESS,
                    new String[]{"channel", this.channel, "sharePlatform", Integer.toString(sharePlatform)});
        } else if (shareSource == 2) {
            UbtLogger.onEvent(context, AdUbtLogEvents._CHANNEL_H5SHARE_SUCCESS,
                    new String[]{"page", this.page, "channel", String.valueOf(sharePlatform)});
        }
    }

    // Remove observer of content provider
    @Override
    public void stopScreenshotListening() {
        // Clearing the field makes repeated calls, such as the one from onDestroy, do nothing, and
        // keeps onResume from registering it again.
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
            screenshotObserver = null;
        }
    }

    // Called when a share platform is chosen; dismisses the dialog
    @Override
    public void onShareClick(int platform, int src) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Must be stored before reportShareSuccess runs below, which reads it.
        platformIndex = platform;
        // Only tap shares (source 3) hand the platform to the core handler here.
        if (shareSource == 3) {
            shareCoreHandler.handleItem(platform);
        }
        // Logs a success as soon as a platform is chosen, before any share result arrives.
        reportShareSuccess();
    }

    // Share directly and show the share dialog
    @Override
    public void shareDirect(DirectSharePro params) {
        // Set before the dialog opens, because success logging reads it later.
        shareSource = 2;
        page = params.getPage();
        dispatchShareInfo(params);
        // Passes 2 so the QR listener logs the direct-share event.
        showShareDialog(params.getShareParty(), params.getQrShareBg(), params.getShareUrl(), 2);
    }

    // Share event - dispatch share info and set the share action on the view
    @Override
    public void shareEvent(final EventSharePro params, boolean onlyFillChannel) {
        // A missing channel is filled from the previous event share only when onlyFillChannel is
        // set. The field then takes whatever params holds, even an empty value.
        if (onlyFillChannel && TextUtils.isEmpty(params.getChannel())
                && !TextUtils.isEmpty(channel)) {
            params.setChannel(channel);
        }
        // Example: with a stored channel "a", a call whose channel is empty stores "a" when
        // onlyFillChannel is true; when it is false, the stored channel becomes empty.
        channel = params.getChannel();
        dispatchShareInfo(params);
        view.setPrimaryActionText(getString(R.string.share));
        // params is captured, so the action reads its values when it runs; shareSource becomes 1
        // only at that moment, not when shareEvent is called.
        this.view.setPrimaryAction(new PendingAction() {
            @Override
            public void perform() {
                shareSource = 1;
                if (!TextUtils.isEmpty(params.getChannel())) {
                    UbtLogger.onEvent(context, AdUbtLogEvents.CLICK_ACTIVITY_SHARE, new String[]
                            {"channel", params.getChannel()});
                }
                ArrayList<Integer> shareTypes = params.getShareParty();
                showShareDialog(shareTypes, params.getQrShareBg(), params.getShareUrl(), 1);
            }
        });
    }

    // Share ride message to friends
    @Override
    public void shareRide(final RideSharePro rideSharePro) {
        view.setPrimaryActionText(getString(R.string.share));
        this.view.setPrimaryAction(new PendingAction() {
            @Override
            public void perform() {
                // A bike type equal to "e", ignoring case, opens the electric-bike ride-share
                // screen; any other type, or an empty one, opens the bike screen.
                String bikeType = rideSharePro.getBikeType();
                Intent intent = new Intent();
                intent.putExtra("orderGuid", rideSharePro.getRideGuid());
                intent.putExtra("createTime", rideSharePro.getCreateTime());
                intent.putExtra("pageIndex", 1);

                if (!TextUtils.isEmpty(bikeType) && bikeType.equalsIgnoreCase("e")) {
                    intent.setClassName(context, "com.cytavel.ebike.business.rideshare.EBikeRideShareActivity");
                } else {
                    intent.setClassName(context, "com.cytavel.bike.business.rideshare.BikeRideShareActivity");
                }
                context.startActivity(intent);
                UbtLogger.onEvent(context, AdUbtLogEvents.CLICK_TRIP_SHARE, new String[]{"page", "1",
                        "version", "2"});
            }
        });
    }

    @Override
    public void loadPage(String url) {
        view.loadUrl(url);
    }

    @Override
    public void handleDirectShareTap(DirectSharePro params) {
        // Drops taps that come less than 500 ms after the last accepted one. Example: of taps at
        // 1000 and 1300 ms only the first is accepted, while a tap at 1600 ms is accepted.
        if ((lastTapTime == 0) || (System.currentTimeMillis() - lastTapTime) >= (500)) {
            lastTapTime = System.currentTimeMillis();
            dispatchShareInfo(params);
            // Must be set before onShareClick is called so that onShareClick forwards the platform
            // to the core handler.
            shareSource = 3;
            params.convertToShareInfo();
            // Tap types 1 to 5 go to a platform through onShareClick, and 6 shares a QR code
            // directly; any other value does nothing beyond the dispatch above.
            switch (params.getTapType()) {
                case 1:
                    this.onShareClick(ShareTypeConfig.TYPE_SHARE_WX_SESSION, shareSource);
                    break;
                case 2:
                    this.onShareClick(ShareTypeConfig.TYPE_SHARE_WX_LINE, shareSource);
                    break;
                case 3:
                    this.onShareClick(ShareTypeConfig.TYPE_SHARE_QQ_SESSION, shareSource);
                    break;
                case 4:
                    this.onShareClick(ShareTypeConfig.TYPE_SHARE_QQ_ZONE, shareSource);
                    break;
                case 5:
                    this.onShareClick(ShareTypeConfig.TYPE_SHARE_PLATFORM_SINA, shareSource);
                    break;
                case 6:
                    // The QR tap skips onShareClick, so platformIndex and success logging stay as
                    // they were.
                    qrShareHandler.setContent(params.getShareUrl(), params.getQrShareBg());
                    qrShareHandler.handleItem(ShareTypeConfig.TYPE_SHARE_QR_CODE);
                    break;
            }
        }
    }

    @Override
    public void onChange(String imagePath) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (screenshotObserver != null) {
            screenshotObserver.register();
        }
    }

    @Override
    public void callback(int channelId, int resultCode) {
        // Results that arrive after destruction are ignored, since view is null by then.
        if (!isDestroy()) {
            // Result code 0 counts as success and is logged with the current shareSource and
            // platformIndex.
            if (resultCode == 0) {
                view.showMessage(getString(R.string.share_success));
                reportShareSuccess();
            } else {
                view.showMessage(getString(R.string.share_fail));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shareEvent, shareRide and loadPage use view without checks, so none of them may run
        // after this point.
        view = null;
        if (shareCoreHandler != null) {
            shareCoreHandler.release();
        }
        if (qrShareHandler != null) {
            qrShareHandler.release();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        stopScreenshotListening();
    }

}

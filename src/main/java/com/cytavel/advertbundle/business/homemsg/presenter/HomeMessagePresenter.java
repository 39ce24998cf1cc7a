/*
 * Fetches the home page message for a tab type and shows its image as an advert dialog.
 * loadHomeMessage sends the last stored pull time, a persisted identifier, the city and area codes
 * and the login token. A non-null response stores its pull time, sets the unread flag and opens
 * the dialog. The dialog is held in advertDialog: it is hidden on onPause, reshown on onResume and
 * dismissed on onDestroy, while shows and clicks are logged with tab-specific events.
 */
package com.cytavel.advertbundle.business.homemsg.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.business.advertshow.model.entity.AdvertInfo;
import com.cytavel.advertbundle.business.advertshow.view.AdvertShowView;
import com.cytavel.advertbundle.business.homemsg.model.api.HomeMessageRequest;
import com.cytavel.advertbundle.business.homemsg.model.entity.HomeMessageInfo;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.ubt.AdClickResourceUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.dialog.AdvertDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.ubt.ClickResourceLogEvent;
import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;
import com.cytavel.bundlelibrary.util.ApiStatusUtils;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.environmentbundle.UrlEnvironmentHelper;
import com.cytavel.mapbundle.CityLocation;
import com.cytavel.storage.file.FileStore;
import com.cytavel.storage.preference.PreferenceStore;

import java.util.UUID;

public class HomeMessagePresenter extends AbstractPresenter implements HomeMessageContract {

    private AdvertDialog advertDialog; //首页广告
    private int tabType;
    private boolean dialogHidden;

    public HomeMessagePresenter(Context context, int tabType, HomeMessageContract.HomeMessageView view) {
        super(context, view);
        this.tabType = tabType;
    }

    /**
     * 点击事件，埋点处理
     */
    private ClickResourceLogEvent withClickContent(
            ClickResourceLogEvent logEvent, HomeMessageInfo messageInfo) {
        // Adds the message guid and name to the given click event and returns that same event, so
        // it can be passed straight to UbtLogger.
        logEvent.addContentMsg(messageInfo.getMessageGuid(), messageInfo.getMessageName());
        return logEvent;
    }

    /**
     * pv事件，埋点处理
     */
    private PageViewLogEvent withPageViewFlag(PageViewLogEvent logEvent,
                                              HomeMessageInfo messageInfo) {
        logEvent.addFlag(messageInfo.getMessageGuid(), messageInfo.getMessageName());
        return logEvent;
    }


    private void handleHomeMessage(HomeMessageInfo messageInfo) {
        if (messageInfo != null) {
            // The stored pull time becomes timeStart of the next loadHomeMessage; a null response
            // leaves the old value, so the same start time is sent again.
            long pullTime = messageInfo.getPullTime();

            //存储最新拉取消息的时间
            PreferenceStore.get(context).putLong("home.msg.time", pullTime);
            // Records status "2" under the same API name that loadHomeMessage records as "1"
            // before sending.
            ApiStatusUtils.record(context, "user.account.getHomePageMessage", "2");

            // This is set before the dialog is built, so the flag is true even if showing fails;
            // in this class only an advert click sets it back to false.
            setUnreadFlag(true);

            //展示广告
            try {
                // Exceptions from building or showing the dialog are caught and printed, so the
                // stored time and unread flag are kept.
                showAdvertDialog(messageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAdvertDialog(final HomeMessageInfo messageInfo) {
        // Only the click flag, link and pure image URL are copied into the AdvertInfo the view
        // displays.
        AdvertInfo info = new AdvertInfo();

        info.setCanClick(messageInfo.isCanClick());
        info.setUrl(messageInfo.getUrl());
        info.setImageUrl(messageInfo.getPureImageUrl());

        AdvertShowView advertView =
                new AdvertShowView(context);

        advertView.setSingleImageUrl(info);

        advertView.setOnCancelListener(new AdvertShowView.OnCancelListener() {
            @Override
            public void onCancel() {
                if (advertDialog != null && advertDialog.isShowing()) {
                    advertDialog.dismiss();
                }
            }
        });
        advertView.setOnAdvertClickListener(new AdvertShowView.OnAdvertClickListener() {
            @Override
            public boolean onClick(String url) {
                if (advertDialog != null && advertDialog.isShowing()) {
                    advertDialog.dismiss();
                }

                setUnreadFlag(false);

                //点击弹窗广告，触发一次事件统计
                if (tabType == 1) {
                    // Tabs 1, 2 and 3 each log their own click event and append their own channel
                    // to the URL; any other tab skips both and opens the URL unchanged.
                    UbtLogger.log(context, withClickContent(
                            AdClickResourceUbtLogValues.CLICK_MAIN_DIALOG_ADVERT_BIKE_EVENT, messageInfo));
                    url = UrlEnvironmentHelper.appendChannel(url, "app_dc_map_tc01");
                } else if (tabType == 2) {
                    UbtLogger.log(context, withClickContent(
                            AdClickResourceUbtLogValues.CLICK_MAIN_DIALOG_ADVERT_EBIKE_EVENT, messageInfo));
                    url = UrlEnvironmentHelper.appendChannel(url, "app_zlc_map_tc01");
                } else if (tabType == 3) {
                    UbtLogger.log(context, withClickContent(
                            AdClickResourceUbtLogValues.CLICK_MAIN_DIALOG_ADVERT_CAR_EVENT, messageInfo));
                    url = UrlEnvironmentHelper.appendChannel(url, "app_qc_map_tc01");
                }

                // Opens the URL, possibly with a channel appended, using channel "tc", then
                // returns true to the view.
                WebActivity.startWithChannel(context, url, "tc");
                return true;
            }
        });

        // A new view and builder are made on every call, but they are used only when no dialog is
        // showing; otherwise the current dialog stays and no page view is logged.
        AdvertDialog.Builder builder = new AdvertDialog.Builder(context);
        builder.setContentView(advertView);

        if (advertDialog == null || !advertDialog.isShowing()) {
            advertDialog = builder.create();
            // Clears the field on dismiss unless the presenter reports it is destroyed, so the
            // next message can create a fresh dialog.
            advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //没销毁才置空
                    if (!isDestroy()) {
                        advertDialog = null;
                    }
                }
            });

            // The page view is logged after show, and only for tab types 1 to 3, once per newly
            // created dialog.
            advertDialog.show();

            //显示广告时，触发一次pv事件
            if (tabType == 1) {
                UbtLogger.log(context, withPageViewFlag(AdPageViewUbtLogValues.PV_MAIN_DIALOG_ADVERT_BIKE, messageInfo));
            } else if (tabType == 2) {
                UbtLogger.log(context, withPageViewFlag(AdPageViewUbtLogValues.PV_MAIN_DIALOG_ADVERT_EBIKE, messageInfo));
            } else if (tabType == 3) {
                UbtLogger.log(context, withPageViewFlag(AdPageViewUbtLogValues.PV_MAIN_DIALOG_ADVERT_CAR, messageInfo));
            }
        }
    }

    private String obtainIdentifier() {
        // The identifier is kept in the file store, so later requests reuse it once it has been
        // written.
        String identifier = FileStore.readString("system.cfg");

        if (TextUtils.isEmpty(identifier)) {
            // An empty or absent id is replaced: a random 36-character UUID loses its four dashes,
            // leaving 32 hex characters, which are written back.
            identifier = UUID.randomUUID().toString().replace("-", "");
            FileStore.writeString(identifier, "system.cfg");
        }

        return identifier;
    }

    @Override
    public void loadHomeMessage() {
        //获取本地保存的上次拉取时间
        long lastPullTime = PreferenceStore.get(context).getLong("home.msg.time", 1L);

        ApiStatusUtils.record(context, "user.account.getHomePageMessage", "1");

        // On the first load no pull time is stored, so timeStart is 1. Setters chain because the
        // Lombok accessors return the request, and only a successful API result reaches
        // handleHomeMessage.
        new HomeMessageRequest()
                .setIdentifier(obtainIdentifier())
                .setTimeStart(lastPullTime)
                .setCityCode(CityLocation.getInstance().getCityCode())
                .setAdCode(CityLocation.getInstance().getAdCode())
                .setToken(AccountManager.getInstance().getLoginInfo().getToken())
                .buildCmd(context, new RequestCallback<HomeMessageInfo>(this) {
                    @Override
                    public void onApiSuccess(HomeMessageInfo data) {
                        handleHomeMessage(data);
                    }
                }).execute();
    }

    //保存未读消息标记位
    public void setUnreadFlag(boolean unread) {
        PreferenceStore.get(context).putBoolean("unread.message", unread);
    }

    @Override
    public void onResume() {
        super.onResume();

        // After Dialog.hide() isShowing() is false, so dialogHidden marks the dialog that onPause
        // hid. Only that dialog is shown again.
        if (advertDialog != null && dialogHidden) {
            dialogHidden = false;
            advertDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // This hides rather than dismisses, so the dismiss listener does not run and advertDialog
        // keeps the dialog for onResume.
        if (advertDialog != null && advertDialog.isShowing()) {
            dialogHidden = true;
            advertDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (advertDialog != null && advertDialog.isShowing()) {
            advertDialog.dismiss();
        }
        advertDialog = null;
    }
}

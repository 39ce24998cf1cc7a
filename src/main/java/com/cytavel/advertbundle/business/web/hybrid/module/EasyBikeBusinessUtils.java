/*
 * Exposes native actions to the page loaded in the WebView: a saved tab value, a jump to the
 * contact-invite screen that depends on the contacts permission, and a success screen built from a
 * JSON model. The constructor registers getRideHistory with the BusinessUtils base as
 * asynchronous, so its result is meant to return through a callback id rather than a return value.
 * goAppPage calls checkReadContactsPermissionGranted before it starts the invite activity, and
 * that check keeps a first-time flag in shared preferences. showAppSuccessPage turns the model
 * into a JSONObject, may add coin info through an Atlas remote call, and passes the result as a
 * string extra to the success activity.
 */
package com.cytavel.advertbundle.business.web.hybrid.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.taobao.atlas.remote.RemoteFactory;
import android.taobao.atlas.remote.transactor.RemoteTransactor;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalbelio.hybrid.modules.moduleutils.BusinessUtils;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.web.hybrid.model.SuccessModel;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.common.log.Logger;
import com.cytavel.storage.preference.PreferenceStore;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.core.utils.SystemUtils;
import com.cytavel.transactorlibrary.RemoteInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EasyBikeBusinessUtils extends BusinessUtils {

    private static final String TAG = "EasyBikeBusinessUtils";
    /**
     * Value of the "jump" field in goAppPage's JSON that selects the contact-invite screen; any
     * other value only logs an error.
     */
    public static final String PAGE_INVITE_FRIENDS_LIST = "friendListPage";

    public EasyBikeBusinessUtils(Activity activity, WebView webView) {
        super(activity, webView);
        //异步方法  1、h5调用 2、原生结果返回
        registerAsyncMethod("getRideHistory");
    }

    /**
     * 检查是否拥有通讯录权限
     * @return true：代表已经有权限，false:代表没有权限。
     */
    private boolean checkReadContactsPermissionGranted() {
        // Starts as true, so if SystemUtils.hasPermission throws, the method reports the
        // permission as granted and the invite screen still opens.
        boolean isPermissionGranted = true;
        try {
            isPermissionGranted = SystemUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the permission is missing, the first call only sets
        // is_first_load_contacts_permission to false and shows nothing; each later call shows the
        // toast. Either way false is returned, and the permission is never requested here.
        if (!isPermissionGranted) {
            SharedPreferences preferences = activity.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE);
            if (preferences.getBoolean("is_first_load_contacts_permission", true)) {
                //首次没有权限时只做记录，之后再提示开启权限
                preferences.edit().putBoolean("is_first_load_contacts_permission", false).apply();
            } else {
                // Toast creation is wrapped so that a failing resource lookup does not stop the
                // method from returning false.
                try {
                    MidToast toast = MidToast.makeText(activity, activity.getResources().getString(R.string.toast_please_open_read_contacts_permission), Toast.LENGTH_SHORT);
                    if (toast != null) {
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isPermissionGranted;
    }


    /**
     * 获取首页-》列表页tab签
     */
    public String getCurCityBikeType() {
        // Reads last_tab_items from the sp_last_tab store and returns null when nothing has been
        // saved.
        return PreferenceStore.get(activity.getBaseContext(),
                "sp_last_tab").getString("last_tab_items", null);
    }

    public void getRideHistory(String mobile, String callbackId) {

    }

    /**
     *  h5 携带的跳转参数 ，跳转 app 入口
     */
    public void goAppPage(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when "jump" is absent, and the catch logs it, so the default branch
            // sees only values that are present but not recognised.
            String jump = jsonObject.getString("jump");
            switch (jump) {
                case PAGE_INVITE_FRIENDS_LIST:
                    //进入通讯录列表
                    boolean isPermissionGranted = checkReadContactsPermissionGranted();
                    // When the permission is missing, nothing opens and the page gets no signal
                    // back.
                    if (isPermissionGranted) {
                        Intent intent = new Intent();
                        intent.setClassName(activity, "com.cytavel.userbundle.business.contact.InvitePhoneContactActivity");
                        // source and shareConfig are required: a missing key throws before
                        // startActivity, so the screen does not open. The two limits fall back to
                        // 40 and 3 when they are absent or not numeric.
                        intent.putExtra("source", jsonObject.getString("source"));
                        intent.putExtra("sharePro", jsonObject.getString("shareConfig"));
                        intent.putExtra("userInviteMaxQueryPhones", jsonObject.optInt("userInviteMaxQueryPhones", 40));
                        intent.putExtra("maxRepeatQueryNums", jsonObject.optInt("maxRepeatQueryNums", 3));
                        activity.startActivity(intent);
                    }
                    break;
                default:
                    Logger.e(TAG, "error!, jump param is Null");
                    break;
            }
        } catch (Exception e) {
            Logger.e(TAG, "h5 call goAppPage error", e);
        }

    }

    /**
     * @param params: successModel json string
     */
    public void showAppSuccessPage(String params) {
        try {
            // A null parse result skips everything, and no screen opens.
            SuccessModel successModel = GsonUtils.fromJson(params, SuccessModel.class);
            if (successModel != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", successModel.getTitle());
                jsonObject.put("message", successModel.getMessage());
                //messageColor
                if (!TextUtils.isEmpty(successModel.getMessageColor())) {
                    // Color.parseColor turns a string such as "#FF0000" into the int 0xFFFF0000
                    // (-65536), and the success screen receives that int; an unparseable string
                    // throws IllegalArgumentException, the outer catch logs it, and no screen
                    // opens.
                    jsonObject.put("messageColor", Color.parseColor(successModel.getMessageColor()));
                }
                jsonObject.put("btnText", successModel.getButtonText());
                //type、rideCardInfo
                jsonObject.put("type", successModel.getType());
                // Serializing with Gson and reading back with JSONTokener nests rideCardInfo as a
                // JSON value instead of a quoted string.
                jsonObject.put("rideCardInfo", new JSONTokener(GsonUtils.toJson(successModel.getRideCardInfo())).nextValue());
                //showZmLogo
                jsonObject.put("showZmLogo",successModel.isShowZmmyLogo());
                //RideCardRightsBeanlist
                if (successModel.getRideCardRights() != null && successModel.getRideCardRights().size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (SuccessModel.RideCardRightsBean rideCardRightsBean : successModel.getRideCardRights()) {
                        JSONObject rightJson = new JSONObject();
                        rightJson.put("rightIcon",rideCardRightsBean.getRightIcon());
                        rightJson.put("rightText",rideCardRightsBean.getRightText());
                        jsonArray.put(rightJson);
                    }
                    jsonObject.put("jointCardRights", jsonArray);
                }

                //check hellob
                int helloBDays = 0;
                double helloBPrice = 0.0d;

                SuccessModel.HelloBBean helloBBean = successModel.getHelloB();
                if (helloBBean != null) {
                    helloBDays = helloBBean.getDays();
                }
                if (helloBBean != null) {
                    helloBPrice = helloBBean.getPrice();
                }
                // The remote lookup runs only when both days and price are positive; for example,
                // days 30 with price 0 goes straight to the else branch.
                if (helloBDays > 0 && helloBPrice > 0) {
                    int finalHelloBDays = helloBDays;
                    double finalHelloBPrice = helloBPrice;
                    // RemoteFactory prepares the component behind this action asynchronously, and
                    // the success activity on this path is started only from onRemotePrepared.
                    RemoteFactory.requestRemote(RemoteTransactor.class, activity, new Intent("atlas.transaction.intent.action.user.helloB"), new RemoteFactory.OnRemoteStateListener<RemoteTransactor>() {
                        @Override
                        public void onRemotePrepared(RemoteTransactor remoteTransactor) {
                            try {
                                Bundle bundle = new Bundle();
                                // target selects which interface the transactor hands back.
                                bundle.putString("target", "user.helloB");

                                RemoteInterface remoteInterface = remoteTransactor.getRemoteInterface(RemoteInterface.class, bundle);
                                if (remoteInterface != null) {
                                    Bundle params = new Bundle();
                                    params.putInt("days", finalHelloBDays);
                                    params.putDouble("price", finalHelloBPrice);
                                    // jsonObject is captured and changed here, after
                                    // showAppSuccessPage has returned, so helloBiInfo is added
                                    // before the object is turned into a string below.
                                    Bundle result = remoteInterface.invoke(activity, params);

                                    //成功页的时候安卓需要拉起相应的哈啰币信息
                                    int helloBiCount = result.getInt("helloBiCount");
                                    if (helloBiCount > 0) {
                                        JSONObject helloBiInfo = new JSONObject();

                                        helloBiInfo.put("helloBTitle",activity.getString(R.string.str_free_deposit_ride_card_success,helloBiCount));
                                        helloBiInfo.put("helloBMsg",activity.getString(R.string.str_hlb_des));
                                        jsonObject.put("helloBiInfo", helloBiInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The success page opens with or without the coin info.
                            Intent intent = new Intent();
                            intent.putExtra("successInfo", jsonObject.toString());
                            intent.setClassName(activity, "com.cytavel.userbundle.scsshow.SuccessActivity");
                            activity.startActivity(intent);
                        }

                        public void onFailed(String reason) {

                        }
                    });
                } else {
                    // Without a positive days and price, the same success activity opens at once
                    // with the JSON built from the model.
                    Intent intent = new Intent();
                    intent.putExtra("successInfo", jsonObject.toString());
                    intent.setClassName(activity, "com.cytavel.userbundle.scsshow.SuccessActivity");
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "h5 call goAppPage error", e);
        }

    }


}

/*
 * Connects payments started by the page to the native pay component held in cytavelPay. Two entry
 * points are registered as asynchronous so their outcome returns through a callback id:
 * rentActivityBuyVoucher fills in fixed business fields and pays at once, while
 * showNativePayComponent either shows a picker of payment methods or pays directly with the only
 * one offered. Before each payment, initCytaVelPay configures cytavelPay with the logged-in user's
 * token and key, the location and an API address, so it has to run before pay. The loading UI is
 * shown and hidden on the activity, or on its parent, when that implements ErrorView, and only
 * code 0 sends the OK callback to the page.
 */
package com.cytavel.advertbundle.business.web.hybrid.module;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalbelio.hybrid.HybridUtils;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.modules.moduleutils.PayUtils;
import com.cytavel.account.manager.UserManager;
import com.cytavel.advertbundle.R;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.storage.preference.PreferenceStore;
import com.cytavel.core.utils.DeviceUtils;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.environmentbundle.EnvironmentManager;
import com.cytavel.mapbundle.CityLocation;
import com.cytavel.paybundle.CytavelPay;
import com.cytavel.paybundle.CytavelPayCore;
import com.cytavel.paybundle.model.entity.HBPayData;
import com.cytavel.paybundle.view.EasyBikePayView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EasyBikePayUtils extends PayUtils {


    /**
     * A single instance per bridge object, created in the constructor and configured again by
     * initCytaVelPay before every payment.
     */
    private CytavelPay cytavelPay;

    public EasyBikePayUtils(Activity activity, WebView webView) {
        super(activity, webView);
        cytavelPay = new CytavelPayCore(activity);

        registerAsyncMethod("rentActivityBuyVoucher");
        registerAsyncMethod("showNativePayComponent");
    }

    /**
     * Used by both showNativePayComponent paths; data must already carry its pay type.
     */
    private void doPay(final Activity activity, final HBPayData data, String callBackId) {
        cytavelPay.pay(data, new CytavelPay.OnPayListener() {
            public void onStart() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The parent comes first, so a hosting activity that implements
                            // ErrorView shows the spinner; the activity itself is the fallback.
                            Activity mParent = activity.getParent();
                            if (mParent != null && mParent instanceof ErrorView) {
                                ((ErrorView) mParent).showLoading();
                            } else {
                                if (activity instanceof ErrorView) {
                                    ((ErrorView) activity).showLoading();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void onPayResult(final int code, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Activity mParent = activity.getParent();
                            if (mParent != null && mParent instanceof ErrorView) {
                                ((ErrorView) mParent).hideLoading();
                            } else if (activity instanceof ErrorView) {
                                ((ErrorView) activity).hideLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only code 0 notifies the page; on any other code the page gets a toast
                        // and no callback.
                        if (code == 0) {
                            HybridUtils.HyCallBack(activity, HybridCode.OK, callBackId, webView);
                            MidToast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            MidToast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private String initAliPayActive() {
        // Custom text for the picker; null when it was never stored, in which case the view keeps
        // its default text.
        return PreferenceStore.get(activity,
                "sp_ali_pay_active").getString("ali_pay_active", null);
    }

    private void initCytaVelPay(String apiAddress) {

        // When the stored user JSON is empty or lacks token or key, parsing throws and the catch
        // leaves cytavelPay unconfigured.
        String user = UserManager.getInstance().getUserData().getUserJson();
        try {
            JSONObject object = new JSONObject(user);
            String token = object.getString("token");
            String key = object.getString("key");

            // Only a non-empty token configures the component; key is passed on as read.
            if (!TextUtils.isEmpty(token)) {
                //设置必要信息
                cytavelPay.setTokenAndKey(token, key);
                //设置用户位置信息
                cytavelPay.setLocationInfo(CityLocation.getInstance().getCityCode(), CityLocation.getInstance().getAdCode(), "62");
                //设置是否开启 Debug
                cytavelPay.setDebug(false);
                // initApi runs last, after the credentials and location are set.
                cytavelPay.initApi(apiAddress, DeviceUtils.getAppVersion(activity), DeviceUtils.getDeviceId(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getApiAddress() {
        // Maps the environment name to the pay API base address: dev, fat and uat each get their
        // own host, vuat shares uat's, and pro or any unrecognised name keeps this default, which
        // equals pro's.
        String apiAddress = "https://rapi.bikeshare.example/api";
        String env = EnvironmentManager.getInstance().getEnvironment();
        switch (env) {
            case "dev":
                apiAddress = "https://test.rapi.bikeshare.example/api";
                break;
            case "fat":
                apiAddress = "https://fat.rapi.bikeshare.example/api";
                break;
            case "uat":
                apiAddress = "https://uat.rapi.bikeshare.example/api";
                break;
            case "vuat":
                apiAddress = "https://uat.rapi.bikeshare.example/api";
                break;
            case "pro":
                apiAddress = "https://rapi.bikeshare.example/api";
                break;
        }
        return apiAddress;
    }

    public void rentActivityBuyVoucher(final String strJson, final String callbackId) {
        Log.e("EasyBikePayUtils", "strJson: " + strJson);
        Log.e("EasyBikePayUtils", "callbackId: " + callbackId);

        try {
            //h5 拉起以后默认切换到正式环境，开发者可以根据不同环境，动态切换不同的地址。
            initCytaVelPay(getApiAddress());
            // If strJson parses to null, the next setter throws, the catch swallows the exception,
            // and the page gets no callback.
            HBPayData hbPayData = GsonUtils.fromJson(strJson, HBPayData.class);
            hbPayData.setApiAddress(getApiAddress());
            // The action name, business type, pay type 2 and the other param type "1" are fixed
            // here, replacing any such values sent in strJson.
            hbPayData.setActionName("rent.finance.configinfo");
            hbPayData.setBusinessType("rentpresale");
            hbPayData.setPayType(2);
            HashMap hashMap = new HashMap();
            hashMap.put("type", "1");
            hbPayData.setOtherParams(hashMap);
            cytavelPay.pay(hbPayData, new CytavelPay.OnPayListener() {
                public void onStart() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Activity mParent = activity.getParent();
                                if (mParent != null && mParent instanceof ErrorView) {
                                    ((ErrorView) mParent).showLoading();
                                } else {
                                    if (activity instanceof ErrorView) {
                                        ((ErrorView) activity).showLoading();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                public void onPayResult(final int code, final String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Activity mParent = activity.getParent();
                                if (mParent != null && mParent instanceof ErrorView) {
                                    ((ErrorView) mParent).hideLoading();
                                } else if (activity instanceof ErrorView) {
                                    ((ErrorView) activity).hideLoading();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (code == 0) {
                                HybridUtils.HyCallBack(activity, HybridCode.OK, callbackId, webView);
                            } else {
                                // The component's message is shown first; an empty one falls back
                                // to the generic failure text.
                                MidToast.makeText(activity, TextUtils.isEmpty(msg) ? "支付失败" : msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNativePayComponent(String strJson, final String callbackId) {
        try {
            JSONObject jsonObj = new JSONObject(strJson);
            // Both fields are read as strings that hold JSON, for example payTypeList "[1,2]", and
            // are parsed again below.
            String payTypeList = jsonObj.getString("payTypeList");
            String payData = jsonObj.getString("payData");

            List<Integer> array = GsonUtils.fromJsonList(payTypeList, Integer.class);
            final HBPayData payData1 = GsonUtils.fromJson(payData, HBPayData.class);

            if (array != null && payData1 != null) {
                // The page's own address is used only when both the address and the action name
                // are set; otherwise the environment's pay address is used.
                if (payData1.getApiAddress() != null && payData1.getActionName() != null) {
                    initCytaVelPay(payData1.getApiAddress());
                } else {
                    //默认是支付主链地址
                    initCytaVelPay(EnvironmentManager.getInstance().getPayApiAddress());
                }
                // Two or more methods show the picker; an empty list does nothing and sends no
                // callback.
                if (array.size() > 1) {
                    final ShareDialog mDialog = new ShareDialog(activity, R.style.pay_dialog);
                    EasyBikePayView payView = new EasyBikePayView(activity);
                    payView.setPayPrice(payData1.getAmount());
                    //设置支付宝默认文案
                    String activeText = initAliPayActive();
                    if (!TextUtils.isEmpty(activeText)) {
                        payView.setAliPayActiveText(activeText);
                    }
                    payView.setPayType(array);
                    payView.setOnPayChangeListener(new EasyBikePayView.OnPayChangeListener() {
                        public void onChange(int payType) {
                            // payData1 is changed in place, so the type picked here is the one
                            // doPay sends.
                            payData1.setPayType(payType);
                            // The chosen method is paid without the picker.
                            mDialog.dismiss();
                            doPay(activity, payData1, callbackId);
                        }
                    });
                    mDialog.setContentView(payView);
                    mDialog.show();
                } else if (array.size() == 1) {
                    // With a single method, for example [2], pay type 2 is set and paid without a
                    // picker.
                    payData1.setPayType(array.get(0));
                    doPay(activity, payData1, callbackId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

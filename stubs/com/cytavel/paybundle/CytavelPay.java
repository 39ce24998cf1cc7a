// Stands in for the pay bundle (com.cytavel.paybundle, billing), which is not available.
package com.cytavel.paybundle;

import com.cytavel.paybundle.model.entity.HBPayData;

public interface CytavelPay {

    void setTokenAndKey(String token, String key);

    void setLocationInfo(String cityCode, String adCode, String systemCode);

    void setDebug(boolean debug);

    void initApi(String apiAddress, String appVersion, String deviceId);

    void pay(HBPayData data, OnPayListener listener);

    interface OnPayListener {

        void onStart();

        /** code 0: paid; anything else: not paid, msg says why. */
        void onPayResult(int code, String msg);
    }
}

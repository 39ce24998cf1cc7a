// Stands in for the pay bundle's payment core (com.cytavel.paybundle, billing), which is not
// available. It takes no payment, so every pay() answers unpaid; only a test may switch it with
// setPaidForTest(true).
package com.cytavel.paybundle;

import android.app.Activity;

import com.cytavel.paybundle.model.entity.HBPayData;

public class CytavelPayCore implements CytavelPay {

    public static final int CODE_PAID = 0;
    public static final int CODE_UNPAID = -1;

    private static volatile boolean paidForTest;

    /** The settings below configure a payment server this stand-in never reaches: they are ignored. */
    public CytavelPayCore(Activity activity) {
    }

    /** For tests only: makes pay() answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    public void setTokenAndKey(String token, String key) {
    }

    @Override
    public void setLocationInfo(String cityCode, String adCode, String systemCode) {
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void initApi(String apiAddress, String appVersion, String deviceId) {
    }

    @Override
    public void pay(HBPayData data, OnPayListener listener) {
        listener.onStart();
        if (paidForTest) {
            listener.onPayResult(CODE_PAID, "");
        } else {
            listener.onPayResult(CODE_UNPAID, "未支付");
        }
    }
}

/*
 * Drives WebActivity under Robolectric by building it from intents that carry a "style" and string
 * extras. It then pokes the WebView's clients, the top bar and the page's JavaScript bridge, and
 * checks the started intents, dialogs, toasts and returned scripts. Bridge traffic goes through
 * call(): it hands a JSON request to the "AppFunctions" interface, idles the main looper so posted
 * work runs, and reads back the last evaluated script. That script is compared against strings
 * built by reply(). The signed-in account, the city location and the HELLO_B remote are reached
 * through static calls, so tearDown resets them after every test.
 */
package com.cytavel.advertbundle.business.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.atlas.remote.RemoteFactory;
import android.taobao.atlas.remote.transactor.RemoteTransactor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.backend.TestBackend;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.mapbundle.CityLocation;
import com.cytavel.paybundle.CytavelPayCore;
import com.cytavel.transactorlibrary.RemoteInterface;
import com.dalbelio.hybrid.control.HybridControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * HELLO_B is the key register() installs a remote transactor under; tearDown clears it again
     * by registering null.
     */
    private static final String URL = "https://h5.example.com/a", HELLO_B = "atlas.transaction.intent.action.user.helloB";

    /**
     * Runs after every test so a sign-in, location or remote set by one test cannot change the
     * outcome of the next.
     */
    @After
    public void tearDown() {
        AccountManager.signOut();
        CityLocation.getInstance().setLocation(null);
        RemoteFactory.register(HELLO_B, null);
    }

    /**
     * extras is read as key/value pairs and must have an even length; intent(0, "url", URL) gives
     * style 0 plus url=URL.
     */
    private static Intent intent(int style, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("style", style);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    private static WebActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the page load has
        // already been requested on return.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Intent next(Activity a) {
        // Idling first lets starts posted to the main looper happen; getNextStartedActivity then
        // consumes one intent, so repeated calls walk the started intents in order and give null
        // when none are left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void login(Context c) {
        // LocalBroadcastManager delivers through a main-looper handler, so the idle below is what
        // actually reaches the activity's receiver.
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("com.cytavel.login.action").putExtra("isLogin", true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's AppFunctions.callNative; returns the script the page was sent back. */
    private static String call(WebActivity a, String module, String method, String params) throws Exception {
        ((HybridControl) shadowOf(a.webView).getJavascriptInterface("AppFunctions")).callNative(new JSONObject()
                .put("classMap", module).put("method", method).put("callbackId", "cb").put("params", q(params)).toString());
        // Idling runs any evaluateJavascript the bridge posted instead of calling directly.
        shadowOf(Looper.getMainLooper()).idle();
        // If this call sent nothing back, this is the script from an earlier call, and it is null
        // only on a WebView that has evaluated nothing yet.
        return shadowOf(a.webView).getLastEvaluatedJavascript();
    }

    /** JSON written with single quotes. */
    private static String q(String json) {
        // null stays null; JSONObject.put with a null value drops "params" from the request
        // altogether. Any apostrophe inside a value is turned into a quote as well.
        return json == null ? null : json.replace('\'', '"');
    }

    private static String reply(int code, String result) {
        // JSONObject.quote escapes the result as a JSON string: reply(0, "") gives
        // HyCallBack(0,"cb",""), and a JSON object result arrives with its quotes
        // backslash-escaped.
        return "HyCallBack(" + code + ",\"cb\"," + JSONObject.quote(result) + ")";
    }

    /** token, key, userGuid and mobile of the page's getTokenAndKey answer. */
    private static String user(String script) throws Exception {
        // substring(11, length-1) drops the 11 characters of "HyCallBack(" and the closing
        // parenthesis. The three arguments are then parsed as a JSON array, and element 2 is
        // parsed again as the user object. getString throws if any of the four keys is absent.
        JSONObject u = new JSONObject(new JSONArray("[" + script.substring(11, script.length() - 1) + "]").getString(2));
        return u.getString("token") + u.getString("key") + u.getString("userGuid") + u.getString("mobile");
    }

    private static TextView action(Activity a) {
        return a.findViewById(R.id.top_bar_right_action);
    }

    /**
     * Also covers startWithChannel, because the activity is built from the intent that call
     * started on a plain host activity.
     */
    @Test
    public void loadsAndFollowsThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startWithChannel(host, URL, "hdzx");
        WebActivity a = open(shadowOf(host).getNextStartedActivity());
        ShadowWebView web = shadowOf(a.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(a.webView.getSettings().getJavaScriptEnabled());
        // the module's manifest names no version: the agent ends with an empty one
        assertTrue(a.webView.getSettings().getUserAgentString().endsWith("; app=easybike; version="));
        WebChromeClient chrome = web.getWebChromeClient();
        View progress = a.findViewById(R.id.progress_View);
        // Progress 50 of 100 is expected to give a bar half the screen width.
        chrome.onProgressChanged(a.webView, 50);
        assertEquals(DisplayHelper.getScreenWidth(a) / 2, progress.getLayoutParams().width);
        chrome.onProgressChanged(a.webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        chrome.onReceivedTitle(a.webView, "Page");
        // A title equal to the app's own title_main string must not replace the page title already
        // shown.
        chrome.onReceivedTitle(a.webView, a.getString(R.string.title_main));
        assertEquals("Page", ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString());
        // With history, back steps the WebView once and keeps the screen open; without it, back
        // finishes the activity.
        web.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void handlesSchemesErrorsFileChooserAndLogin() {
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, intent(0, "url", URL)).setup();
        WebActivity a = c.get();
        ShadowWebView web = shadowOf(a.webView);
        WebViewClient client = web.getWebViewClient();
        // tel: urls are taken over and open the dialer.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, next(a).getAction());
        // This custom-scheme url is taken over and started as an intent whose data is the url
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "alipays://pay"));
        assertEquals(Uri.parse("alipays://pay"), next(a).getData());
        // ftp: is taken over too, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "ftp://x"));
        assertNull(next(a));
        // An ordinary http(s) url is left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, URL + "/b"));

        // Error code -2 for the page's own url is expected to show the error view; touching it
        // hides the view and reloads once.
        client.onReceivedError(a.webView, -2, "down", URL);
        View error = a.findViewById(R.id.web_load_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, web.getReloadInvocations());
        // The login broadcast brings a second reload.
        login(a);
        assertEquals(2, web.getReloadInvocations());

        // The holder starts non-null, so the null seen after a cancel proves the callback was
        // actually invoked.
        Uri[][] answer = {{Uri.EMPTY}};
        assertTrue(web.getWebChromeClient().onShowFileChooser(a.webView, value -> answer[0] = value, null));
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10000, chooser.requestCode);
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);

        WebActivity scheme = open(intent(0, "url", "cytavel://x/activity_center"));
        assertTrue(scheme.isFinishing());
        assertEquals(Uri.parse("cytavel://x/activity_center"), next(scheme).getData());
        // the same url in a new intent: the screen finishes and lets go of the login broadcast
        c.newIntent(intent(0, "url", "cytavel://x/activity_center"));
        assertTrue(a.isFinishing());
        // Both screens are now finishing or destroyed; the last broadcast passes if delivering it
        // throws nothing.
        c.pause().stop().destroy();
        login(scheme);
    }

    @Test
    public void walletStyleOpensTheRecordsAndHideBarStyleHidesTheBar() {
        WebActivity a = open(intent(WebActivity.STYLE_WALLET, "url", URL));
        // The right action is expected to be set up when a page starts, so its label is checked
        // only after onPageStarted.
        shadowOf(a.webView).getWebViewClient().onPageStarted(a.webView, URL, null);
        assertEquals(a.getString(R.string.wallet_detail_title), action(a).getText().toString());
        action(a).performClick();
        ShadowActivity.IntentForResult records = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1001 is the one whose RESULT_OK answer makes the page reload.
        assertEquals(1001, records.requestCode);
        assertEquals("com.cytavel.userbundle.business.hellobi.HelloBiRecordActivity", records.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(records.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        // STYLE_HIDE_BAR opens with the top bar gone.
        assertEquals(View.GONE, open(intent(WebActivity.STYLE_HIDE_BAR, "url", URL)).findViewById(R.id.top_bar).getVisibility());
    }

    @Test
    public void eventShareActionOpensTheDialogAndShares() {
        // The shareParty list [1,6] is expected to give two share items in the dialog.
        WebActivity a = open(intent(0, "url", URL, "channel", "kpgg",
                "eventSharePro", q("{'title':'T','shareUrl':'https://s','shareParty':[1,6]}")));
        shadowOf(a.webView).getWebViewClient().onPageStarted(a.webView, URL, null);
        assertEquals(a.getString(R.string.share), action(a).getText().toString());
        action(a).performClick();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("UbtLogger");
        // Only the newest UbtLogger entry is checked: the event name followed by the channel pair
        // from the intent.
        assertEquals("click_activity_share [\"channel\",\"kpgg\"]", events.get(events.size() - 1).msg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = dialog.findViewById(R.id.share_item_container);
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        Intent sent = next(a);
        // The first item sends an ACTION_SEND intent to the expected package, with subject T, and
        // dismisses the dialog.
        assertEquals(Intent.ACTION_SEND + " com.tencent.mm T", sent.getAction() + " " + sent.getPackage() + " " + sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bridgeShareAndNavBarMethods() throws Exception {
        WebActivity a = open(intent(0, "url", URL));
        // initDirectShare answers code 0 at once and opens a dialog with one item for the single
        // party listed.
        assertEquals(reply(0, ""), call(a, "Share", "initDirectShare", "{'shareUrl':'https://s','shareParty':[3]}"));
        assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container)).getChildCount());
        call(a, "Share", "directItemShare", "{'title':'T','tapType':5}");
        assertEquals("com.sina.weibo", next(a).getPackage());
        // Issued straight after the previous share, this one is expected to start nothing.
        call(a, "Share", "directItemShare", "{'title':'T','tapType':1}");
        assertNull(next(a));
        // Thread.sleep passes wall-clock time, not looper time, between consecutive shares.
        Thread.sleep(510);
        // tapType 6 with a shareUrl shows a dialog holding a QR image.
        call(a, "Share", "directItemShare", "{'shareUrl':'https://s','tapType':6}");
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotNull(qr.findViewById(R.id.qr_img));
        Thread.sleep(510);
        // a background that cannot be had: the code shows without it, the loading goes away
        call(a, "Share", "directItemShare", "{'shareUrl':'https://s','tapType':6,'qrShareBg':'http://127.0.0.1:1/bg.png'}");
        // await returns quietly when it runs out of steps, so the next line asserts the same
        // condition to fail the test.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.qr_img) != null && ShadowDialog.getLatestDialog() != qr);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.qr_img) != null && ShadowDialog.getLatestDialog() != qr);
        // No progress dialog may be left showing after the background load fails.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // Type 1 turns the right action into a ride-share launcher: rideGuid travels as orderGuid
        // and createTime as a long.
        call(a, "NavBar", "initRightActionOrIcon", "{'type':1,'proData':{'rideGuid':'r1','createTime':5,'bikeType':'E'}}");
        action(a).performClick();
        Intent ride = next(a);
        assertEquals("com.cytavel.ebike.business.rideshare.EBikeRideShareActivity r1 5", ride.getComponent().getClassName()
                + " " + ride.getStringExtra("orderGuid") + " " + ride.getLongExtra("createTime", 0));
        // Type 2 relabels the same action with the customer-service title.
        call(a, "NavBar", "initRightActionOrIcon", "{'type':2}");
        assertEquals(a.getString(R.string.cust_service_title), action(a).getText().toString());
    }

    @Test
    public void bridgeAnswersThePageByCode() throws Exception {
        // The host's environment is fat before the page, the first screen, opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("env", "fat").commit();
        // Opened only after the environment is written, so the getApiAddress answer below reflects
        // "fat".
        WebActivity a = open(intent(0, "url", URL));
        AMapLocation location = new AMapLocation("gps");
        location.setCityCode("021");
        location.setCity("SH");
        location.setAdCode("310000");
        CityLocation.getInstance().setLocation(location);
        // The answer carries the location's city code, city name and adcode under these keys.
        assertEquals(reply(0, q("{'cityCode':'021','cityName':'SH','adCode':'310000'}")),
                call(a, "SystemUtil", "getCityInfo", null));
        // The reply codes this test expects are 3 for an unknown module and 2 for an unknown
        // method. Lifecycle and Object method names count as unknown methods.
        assertEquals(reply(3, ""), call(a, "Nope", "getCityInfo", null));
        assertEquals(reply(2, ""), call(a, "SystemUtil", "nope", null));
        assertEquals(reply(2, ""), call(a, "SystemUtil", "onDestroy", null));
        assertEquals(reply(2, ""), call(a, "SystemUtil", "toString", null));
        ((HybridControl) shadowOf(a.webView).getJavascriptInterface("AppFunctions")).callNative("{bad");
        // Unparseable input gives code 1 and, with no callback id to echo, null in its place.
        assertEquals("HyCallBack(1,null,\"\")", shadowOf(a.webView).getLastEvaluatedJavascript());
        // With checkActivities on, starting an intent no activity resolves throws, and jumpToHome
        // is then expected to answer 1.
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals(reply(1, ""), call(a, "SystemUtil", "jumpToHome", null));
        assertEquals(reply(0, "https://fat.rapi.bikeshare.example/api"), call(a, "Pay", "getApiAddress", null));
    }

    @Test
    public void userAndBusinessModules() throws Exception {
        WebActivity a = open(intent(0, "url", URL));
        // Signed out with needLogin, all four fields come back empty and the login screen is
        // started.
        assertEquals("", user(call(a, "User", "getTokenAndKey", "{'needLogin':true}")));
        assertEquals("com.cytavel.userbundle.business.login.LoginActivity", next(a).getComponent().getClassName());
        AccountManager.signIn("t", "k", "g", "138");
        // The fields join as "t"+"k"+"g"+"138" = "tkg138".
        assertEquals("tkg138", user(call(a, "User", "getTokenAndKey", "{}")));

        String friends = "{'jump':'friendListPage','source':'s','shareConfig':'{}'}";
        // Without READ_CONTACTS the friend-list jump starts nothing; once it is granted, the
        // invite screen gets the source and a limit of 40 phones.
        call(a, "Business", "goAppPage", friends);
        assertNull(next(a));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        call(a, "Business", "goAppPage", friends);
        Intent invite = next(a);
        assertEquals("s", invite.getStringExtra("source"));
        assertEquals(40, invite.getIntExtra("userInviteMaxQueryPhones", 0));

        call(a, "Business", "showAppSuccessPage", "{'title':'OK','rideCardInfo':{'rideCardTitle':'R'}}");
        // successInfo is a JSON string extra that holds the page's params, so rideCardInfo can be
        // read back from it.
        JSONObject info = new JSONObject(next(a).getStringExtra("successInfo"));
        assertEquals("R", info.getJSONObject("rideCardInfo").getString("rideCardTitle"));
        String helloB = "{'helloB':{'days':3,'price':9}}";
        // With no HELLO_B remote registered, a helloB success page starts nothing.
        call(a, "Business", "showAppSuccessPage", helloB);
        assertNull(next(a));
        Bundle coins = new Bundle();
        coins.putInt("helloBiCount", 2);
        Bundle[] asked = register(coins);
        call(a, "Business", "showAppSuccessPage", helloB);
        // The remote receives the helloB params, days 3 here, and its helloBiCount answer adds
        // helloBiInfo to the page.
        assertEquals(3, asked[0].getInt("days"));
        assertTrue(new JSONObject(next(a).getStringExtra("successInfo")).has("helloBiInfo"));
        // no coins, or no answer from the remote: the page still opens, without the coin info
        for (Bundle answer : new Bundle[]{new Bundle(), null}) {
            register(answer);
            call(a, "Business", "showAppSuccessPage", helloB);
            assertFalse(new JSONObject(next(a).getStringExtra("successInfo")).has("helloBiInfo"));
        }
    }

    /** Registers the user bundle's helloB remote, answering answer; returns where it keeps the params asked. */
    private static Bundle[] register(Bundle answer) {
        // A one-slot array lets the lambda record the params it receives while the captured
        // variable stays effectively final.
        Bundle[] asked = new Bundle[1];
        // Each registration replaces the answer used by the next call, which the loop above relies
        // on.
        RemoteFactory.register(HELLO_B, new RemoteTransactor() {
            public Bundle call(String name, Bundle args, IResponse callback) {
                return null;
            }

            public <T> T getRemoteInterface(Class<T> type, Bundle args) {
                // type.cast throws unless the requested type accepts this lambda. The remote
                // stores the params and returns answer unchanged, null included.
                return type.cast((RemoteInterface) (context, params) -> {
                    asked[0] = params;
                    return answer;
                });
            }
        });
        return asked;
    }

    @Test
    public void payModuleAnswersUnpaid() throws Exception {
        // Signing in first keeps the pay calls from stopping at a login.
        AccountManager.signIn("t", "k", "g", "138");
        WebActivity a = open(intent(0, "url", URL));
        // Nothing has been evaluated on this fresh WebView, so null means the voucher call
        // answered no script; the toast carries the unpaid text.
        assertNull(call(a, "Pay", "rentActivityBuyVoucher", "{'amount':'1'}"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        // One pay type goes straight to payment, and its failure is shown as a toast.
        call(a, "Pay", "showNativePayComponent", "{'payTypeList':[1],'payData':{'amount':'9'}}");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the null below prove that two pay types raise no toast and show
        // a choice dialog instead.
        ShadowToast.reset();
        call(a, "Pay", "showNativePayComponent", "{'payTypeList':[1,2],'payData':{'amount':'9'}}");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payModuleAnswersThePageWhenPaid() throws Exception {
        AccountManager.signIn("t", "k", "g", "138");
        WebActivity a = open(intent(0, "url", URL));
        // The finally block restores the unpaid state so other tests are unaffected.
        CytavelPayCore.setPaidForTest(true);
        try {
            assertEquals(reply(0, ""), call(a, "Pay", "showNativePayComponent", "{'payTypeList':[1],'payData':{'amount':'9'}}"));
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            CytavelPayCore.setPaidForTest(false);
        }
    }
}

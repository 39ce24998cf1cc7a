/*
 * Hosts a web page in a WebView that is created at runtime inside the bound layout, with the "url"
 * extra loaded through the share presenter. PageLoadWebViewClient reports page events to
 * webCallback, which sends navigation through handleUrlScheme, swaps in a tap-to-retry error
 * panel, and refreshes the top bar when a new page is ready. ProgressChromeClient drives the
 * progress view and passes page titles and file-chooser requests back here. The "style" extra
 * selects the default, wallet, title or hidden-bar layout. If init consumes the launch URL as a
 * scheme, no WebView, hybrid bridge or login receiver is ever created, and onDestroy relies on
 * schemeHandled and null checks for that case.
 */
package com.cytavel.advertbundle.business.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbelio.hybrid.HybridManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.agent.AppAgentSuffix;
import com.cytavel.advertbundle.business.share.base.model.entity.DirectSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.EventSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.RideSharePro;
import com.cytavel.advertbundle.business.web.webclient.PageLoadWebViewClient;
import com.cytavel.advertbundle.business.web.webclient.ProgressChromeClient;
import com.cytavel.advertbundle.business.web.share.ShareContract;
import com.cytavel.advertbundle.business.web.share.SharePresenter;
import com.cytavel.advertbundle.business.web.hybrid.module.EasyBikeBusinessUtils;
import com.cytavel.advertbundle.business.web.hybrid.module.EasyBikeNavBarUtils;
import com.cytavel.advertbundle.business.web.hybrid.module.EasyBikePayUtils;
import com.cytavel.advertbundle.business.web.hybrid.module.EasyBikeShareUtils;
import com.cytavel.advertbundle.business.web.hybrid.module.EasyBikeSystemUtils;
import com.cytavel.advertbundle.business.web.hybrid.module.EasyBikeUserUtils;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.common.log.Logger;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.environmentbundle.EnvironmentManager;

import java.io.File;

/**
 * Implements ShareView so the presenter can set the top bar's right action and load URLs here, and
 * LoginStateListener so login broadcasts reach onLoginSuccess and onLogoutSuccess.
 */
public class WebActivity extends BaseBackActivity implements ShareContract.ShareView, LoginOrOutReceiver.LoginStateListener {

    /**
     * Compared against the "style" intent extra in init and setupTopBar; any other value gets none
     * of the style-specific title or bar handling.
     */
    public static int STYLE_DEFAULT = 0;
    public static int STYLE_WALLET = 1;
    public static int STYLE_TITLE = 2;
    public static int STYLE_HIDE_BAR = 3;

    @BindView(R.id.web_layout)
    RelativeLayout webLayout;
    @BindView(R.id.progress_View)
    View progressView;
    @BindView(R.id.web_load_error)
    LinearLayout errorLltView;
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;


    /**
     * Created in code rather than inflated, so it is null when init returns early and again after
     * onDestroy, hence the null checks throughout.
     */
    WebView webView;
    private ShareContract presenter;

    /**
     * Set only when init consumed the launch URL and finished before any setup ran.
     */
    private boolean schemeHandled;

    private int style = STYLE_DEFAULT;
    private HybridManager hybridManager;

    private LoginOrOutReceiver loginReceiver;

    /**
     * Pending file-chooser answers: only one of these is expected to be non-null, and each must be
     * answered once and then cleared.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackLollipop;

    private PageLoadWebViewClient.PageStateListener webCallback = new PageLoadWebViewClient.PageStateListener() {
        @Override
        public void onLoadError() {
            // Stops the load, steps back one page if there is history, and shows the error panel
            // in place of the WebView; touching the panel hides it, reapplies settings and
            // reloads, and returning false leaves the touch unconsumed.
            if (webView != null) {
                webView.stopLoading();
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                webView.setVisibility(View.GONE);
                errorLltView.setVisibility(View.VISIBLE);
                errorLltView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        errorLltView.setVisibility(View.GONE);
                        initWebSettings();
                        webView.reload();
                        return false;
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            // True tells the client the URL was handled here and must not be loaded by the
            // WebView.
            return handleUrlScheme(url);
        }

        @Override
        public void onNewPage() {
            onPageReady();
        }

        @Override
        public void onPageLoaded() {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    };


    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String
                mimetype, long contentLength) {
            // Downloads are handed to another app as a VIEW intent; if starting it throws (for
            // example, no app handles the URL), the error is only printed.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Ignores any other request code and returns when no Lollipop callback is pending.
        if (requestCode != 10000 || null == uploadCallbackLollipop)
            return;
        Uri[] results = null;
        String dataString = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                results = null;
                // Example: picking two images that arrive as clip data with no data string gives a
                // two-element array; if a data string is also present, the array is replaced by a
                // single-element one.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Always answered, with null on cancel or empty result, then cleared so a later result
        // cannot reach a callback that was already answered.
        uploadCallbackLollipop.onReceiveValue(results);
        uploadCallbackLollipop = null;
    }

    public static void start(Context context, String url) {
        // -1 means no flags are set on the intent.
        startWithFlags(context, url, -1);
    }

    public static void startWithFlags(Context context, String url, int flags) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        if (-1 != flags) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    public static void startWithChannel(Context context, String url, String channel) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // shareEvent later copies this channel into the EventSharePro.
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    private boolean handleUrlScheme(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("cytavel://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_uri = Uri.parse(url);
                    intent.setData(content_uri);
                    intent.addCategory("android.intent.category.DEFAULT");
                    startActivity(intent);
                    // After opening the app's own scheme, the WebView steps back one page when it
                    // has history.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                    return true;
                } catch (Exception e) {
                    Logger.e("WebActivity", "open scheme error!", e);
                }
            } else if (url.startsWith("tel:")) {
                // No try here: an exception from starting the dialer is not caught by this method.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            }else if(url.startsWith("weixin://")  || url.startsWith("alipays://")){
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_uri = Uri.parse(url);
                    intent.setData(content_uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Logger.e("WebActivity", "open scheme error!", e);
                    // For these payment or messaging schemes a failed start still counts as
                    // handled, so the WebView never tries to load them.
                    return true;
                }

            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return true;
            }
        }
        return false;
    }

    private void registerLoginReceiver() {
        // Reuses an existing receiver; onDestroy unregisters it only when schemeHandled is false,
        // which matches the only call site in init.
        if (null == loginReceiver) {
            loginReceiver = new LoginOrOutReceiver();
        }
        loginReceiver.setLoginStateListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("com.cytavel.login.action"));
    }

    private void unregisterLoginReceiver() {
        if (null != loginReceiver) {
            LocalBroadcastManager.getInstance(WebActivity.this).unregisterReceiver(loginReceiver);
            // Clearing the field makes a repeated call a no-op.
            loginReceiver = null;
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.ad_activity_webview;
    }


    @Override
    protected void init() {
        super.init();
        // Binding must come first, since webLayout, progressView and rlBar are used below.
        setUnbinder(ButterKnife.bind(this));
        final String url = getIntent().getStringExtra("url");

        // The launch URL may itself be an external scheme; then the activity finishes before any
        // WebView exists.
        if (handleUrlScheme(url)) {
            schemeHandled = true;
            finish();
            return;
        }

        // The progress view is sized against the screen width.
        final ProgressChromeClient progressClient = new ProgressChromeClient(progressView, DisplayHelper.getScreenWidth(this));

        webView = new WebView(this);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webLayout.addView(webView);
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(progressClient);
        PageLoadWebViewClient pageClient = new PageLoadWebViewClient();
        pageClient.setPageStateListener(webCallback);
        webView.setWebViewClient(pageClient);


        // The presenter is created before the style branch and handed to the base class through
        // setPresenter.
        presenter = new SharePresenter(this, this);
        setPresenter(presenter);

        style = getIntent().getIntExtra("style", STYLE_DEFAULT);
        if (style == STYLE_DEFAULT || style == STYLE_TITLE) {
            // The "title" extra is used as the first title; titles received from pages later
            // replace it unless empty or equal, ignoring case, to R.string.title_main.
            String navTitle = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(navTitle)) {
                setPageTitle(navTitle);
            }

            progressClient.setTitleListener(new ProgressChromeClient.TitleListener() {
                @Override
                public void onTitleReceived(String title) {
                    if (!TextUtils.isEmpty(title) && !getString(R.string.title_main).equalsIgnoreCase(title)) {
                        setPageTitle(title);
                    }
                }
            });
        } else if (style == STYLE_HIDE_BAR) {
            // With the bar hidden, its container is shrunk to the progress view's height.
            topBar.setVisibility(View.GONE);
            rlBar.getLayoutParams().height = progressView.getLayoutParams().height;
        }

        // Stores both callbacks and opens the chooser; the answer arrives in onActivityResult
        // under request code 10000.
        progressClient.setFileChooserListener(new ProgressChromeClient.FileChooserListener() {
            @Override
            public void onFileChoose(ValueCallback<Uri> callBack, ValueCallback<Uri[]> callBackLollipop) {
                uploadCallback = callBack;
                uploadCallbackLollipop = callBackLollipop;
                openFileChooser();
            }
        });

        presenter.loadPage(url);
        initCacheSettings();
        // initHybrid and registerLoginReceiver come after the WebView exists, because both use it
        // or reload it.
        initHybrid();
        registerLoginReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // 1001 is the record screen started from the wallet bar in setupTopBar; a successful
            // return reloads the page.
            if (requestCode == 1001) {
                webView.reload();
            }
        }

        // The file chooser callbacks must always be answered, also when the user cancels
        if (requestCode == 10000 && (uploadCallback != null || uploadCallbackLollipop != null)) {
            // Pre-Lollipop callbacks get a single URI, or null when the user cancelled or no data
            // came back.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (uploadCallbackLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }


    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        // When init returned early, the hybrid manager and receiver were never set up, so both are
        // skipped.
        if (!schemeHandled) {
            if (hybridManager != null) {
                hybridManager.clear();
            }
            unregisterLoginReceiver();
        }
        try {
            // Detaches from the layout, stops loading, disables JavaScript, clears history, then
            // destroys; any exception is logged so super.onDestroy still runs.
            if (webView != null) {
                webView.removeAllViews();
                webLayout.removeView(webView);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.setTag(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Logger.e("WebActivity", "web activity destory error!", e);
        }
        super.onDestroy();
    }

    /**
     * Reapplies settings (including the user agent suffix) before reloading; both handlers assume
     * webView exists, which holds because the receiver is registered only after it is created.
     */
    public void onLoginSuccess() {
        initWebSettings();
        webView.reload();
    }

    public void onLogoutSuccess() {
        webView.reload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later reads of "channel", "eventSharePro" and "style" see
        // the new one.
        setIntent(intent);
        final String url = getIntent().getStringExtra("url");

        // A scheme URL closes this screen; any other URL loads in the existing WebView, if there
        // is one.
        if (handleUrlScheme(url)) {

            finish();

        } else {
            if (null != webView) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }


    public void shareRide(RideSharePro pro) {
        presenter.shareRide(pro);
    }

    public void shareEvent(EventSharePro pro, boolean onlyFillChannel) {
        // A channel from the launching intent overrides the one in pro when both are present; a
        // null pro is still passed to the presenter.
        String channel = getIntent().getStringExtra("channel");
        if (!TextUtils.isEmpty(channel) && pro != null) {
            pro.setChannel(channel);
        }
        presenter.shareEvent(pro, onlyFillChannel);
    }

    public void shareDirect(DirectSharePro pro) {
        presenter.shareDirect(pro);
    }

    public void reportDirectShare(DirectSharePro pro) {
        presenter.handleDirectShareTap(pro);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    public void setupCustomerServiceAction() {
        topBar.setRightAction(R.string.cust_service_title);
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
            }
        });
    }

    @Override
    public void setPrimaryAction(final ShareContract.PendingAction action) {
        // Replaces any earlier right-action listener; with a null action, taps do nothing.
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
                if (action != null) {
                    action.perform();
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Assumes init created the WebView.
        webView.loadUrl(url);
    }

    @Override
    public void setPrimaryActionText(String text) {
        setRightActionText(text);
    }


    @Override
    protected void onBackAction() {
        goBackOrFinish();
    }

    public void onPageReady() {
        // Runs for every new page. It clears the previous page's right image, action and listener,
        // then reapplies the intent's share data and the style's top bar, and stops screenshot
        // listening.
        if (isFinishing()) return;

        topBar.setRightImage(-1);
        topBar.setRightAction(null);
        topBar.setOnRightImgActionClickListener(null);

        shareFromIntent();
        setupTopBar();
        presenter.stopScreenshotListening();
    }

    @SuppressLint("JavascriptInterface")
    private void initHybrid() {
        // Every hybrid object is bound to the same WebView under the "AppFunctions" namespace
        // given to init.
        hybridManager = new HybridManager();
        hybridManager.init(this, webView, "AppFunctions");
        // 添加各种各样的Hybrid对象
        hybridManager.addHybrid("User", new EasyBikeUserUtils(this, webView));
        hybridManager.addHybrid("NavBar", new EasyBikeNavBarUtils(this, webView));
        hybridManager.addHybrid("SystemUtil", new EasyBikeSystemUtils(this, webView));
        hybridManager.addHybrid("Business", new EasyBikeBusinessUtils(this, webView));
        hybridManager.addHybrid("Share", new EasyBikeShareUtils(this, webView));
        hybridManager.addHybrid("Pay", new EasyBikePayUtils(this, webView));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initCacheSettings() {
        String env = EnvironmentManager.getInstance().getEnvironment();
        // Remote debugging is turned on only for these environment names and only on KitKat or
        // later, where the static call exists.
        if (("dev".equals(env) || "devTest".equals(env) || "fat".equals(env)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        initWebSettings();

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8388608L);
        // The app cache path is set only when a cache directory is available.
        File file = getCacheDir();
        if (file != null) {
            String appCachePath = file.getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // Called again on retry and login, so every setting here is written to be reapplied.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSavePassword(false);
        // Run again on login and on a retry: the suffix goes on only once.
        String userAgent = webSettings.getUserAgentString();
        String suffix = AppAgentSuffix.getUserAgentSuffix(this);
        // Example: with agent "A" and suffix "S", the first call gives "AS"; the next call sees it
        // already ends with "S" and leaves it.
        if (!userAgent.endsWith(suffix)) {
            webSettings.setUserAgentString(userAgent + suffix);
        }
    }

    private void openFileChooser() {
        // Offers openable images only; request code 10000 is matched in onActivityResult and
        // handleFileChooserResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    private void shareFromIntent() {
        // The extra holds EventSharePro as JSON; since onPageReady calls this, it is parsed and
        // shared again on every new page.
        String eventShareJson = getIntent().getStringExtra("eventSharePro");
        if (!TextUtils.isEmpty(eventShareJson)) {
            EventSharePro pro = GsonUtils.fromJson(eventShareJson, EventSharePro.class);
            shareEvent(pro, false);
        }
    }

    private void setupTopBar() {
        if (style == STYLE_WALLET || style == STYLE_TITLE) {
            // In wallet style the title is cleared, and the right action opens the record screen
            // by class name for result 1001, which reloads the page on success.
            if (style == STYLE_WALLET) {
                setPageTitle(null);
                setRightActionText(getString(R.string.wallet_detail_title));
                topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
                    @Override
                    public void onAction() {
                        Intent intent = new Intent();
                        intent.setClassName(getBaseContext(), "com.cytavel.userbundle.business.hellobi.HelloBiRecordActivity");
                        startActivityForResult(intent, 1001);
                    }
                });
            }

            // When there is page history, a close button finishes the screen directly; otherwise
            // it is hidden, since back would finish anyway.
            if (webView != null && webView.canGoBack()) {
                topBar.setLeftCloseVisible(true);
                topBar.setOnLeftCloseClickListener(new TopBar.OnLeftCloseClickListener() {
                    @Override
                    public void onCloseClick() {
                        finish();
                    }
                });
            } else {
                topBar.setLeftCloseVisible(false);
            }

        }
    }

    private void goBackOrFinish() {
        // Back first walks the WebView's history and finishes only when it is empty.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}

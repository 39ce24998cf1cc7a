/*
 * Passes the WebView's page events to one PageStateListener: a new page starts, a page finishes,
 * the main page fails, and each url the listener may take over. Without a listener every event is
 * ignored and the WebView loads each url itself.
 */
package com.cytavel.advertbundle.business.web.webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports the main page's start, finish and load errors to a PageStateListener, and lets it take over urls.
 */
public class PageLoadWebViewClient extends WebViewClient {

    public interface PageStateListener {
        void onLoadError();

        /**
         * @return true when the url was handled and the WebView must not load it
         */
        boolean shouldOverrideUrl(String url);

        void onNewPage();

        void onPageLoaded();
    }

    /**
     * Optional and replaceable at any time; each callback checks it for null when the event fires.
     */
    private PageStateListener pageStateListener;

    public void setPageStateListener(PageStateListener pageStateListener) {
        this.pageStateListener = pageStateListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False when there is no listener, so the WebView goes on to load the url itself.
        return pageStateListener != null && pageStateListener.shouldOverrideUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The superclass is called first in each callback, and then the listener is told.
        super.onPageStarted(view, url, favicon);
        if (pageStateListener != null) {
            pageStateListener.onNewPage();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageStateListener != null) {
            pageStateListener.onPageLoaded();
        }
    }

    /**
     * Reached for the main page only (on API 23+ through the default onReceivedError(WebResourceRequest, ...)),
     * so a failed image or script does not make the page fail.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (pageStateListener != null) {
            pageStateListener.onLoadError();
        }
    }
}

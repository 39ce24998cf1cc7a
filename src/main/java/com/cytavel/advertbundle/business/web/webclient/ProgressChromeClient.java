/*
 * Turns WebChromeClient progress, title and file-chooser events into view updates and listener
 * calls. A ProgressBar gets the percentage directly; any other view has its width set to a share
 * of fullWidth. The view is hidden at 100 and shown again on lower values. The file chooser is
 * handed on only when a listener is set.
 */
package com.cytavel.advertbundle.business.web.webclient;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the load progress on the given view (a ProgressBar's progress, or any other view's width as a share of
 * fullWidth), hidden once the page is complete; hands received titles and file choosers to their listeners.
 */
public class ProgressChromeClient extends WebChromeClient {

    public interface TitleListener {
        void onTitleReceived(String title);
    }

    public interface FileChooserListener {
        /**
         * callBack is the pre-Lollipop single-file callback (null here), callBackLollipop the current one.
         */
        void onFileChoose(ValueCallback<Uri> callBack, ValueCallback<Uri[]> callBackLollipop);
    }

    /**
     * May be null, in which case progress updates are ignored.
     */
    private final View progressView;
    /**
     * The width in pixels that the progress view gets at 100 percent.
     */
    private final int fullWidth;
    private TitleListener titleListener;
    private FileChooserListener fileChooserListener;

    public ProgressChromeClient(View progressView, int fullWidth) {
        this.progressView = progressView;
        this.fullWidth = fullWidth;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setFileChooserListener(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressView == null) {
            return;
        }
        if (progressView instanceof ProgressBar) {
            ((ProgressBar) progressView).setProgress(newProgress);
        } else {
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            // The multiply comes before the divide so the integer math keeps its precision.
            // Example: fullWidth 720 at 45 percent gives 720*45/100 = 324 px.
            params.width = fullWidth * newProgress / 100;
            progressView.setLayoutParams(params);
        }
        // Any value below 100, such as the start of a new load, makes the view visible again.
        progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleListener != null) {
            titleListener.onTitleReceived(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning false tells the WebView that no chooser is shown.
        if (fileChooserListener == null) {
            return false;
        }
        // Returning true hands the callback to the listener, which must answer it with
        // onReceiveValue, passing null to cancel, or the WebView will not open another chooser.
        fileChooserListener.onFileChoose(null, filePathCallback);
        return true;
    }
}

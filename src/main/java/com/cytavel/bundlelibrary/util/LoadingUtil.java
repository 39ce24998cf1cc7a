/*
 * Wraps one lazily created ProgressDialog per instance; showLoading and hideLoading may be called
 * repeatedly and in any order.
 */
package com.cytavel.bundlelibrary.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog on the given (Activity) context until hideLoading. Showing it again
 * while it is up does nothing, and nothing is shown over a finishing activity.
 */
public class LoadingUtil {
    private final Context context;
    private ProgressDialog dialog;

    public LoadingUtil(Context context) {
        this.context = context;
    }

    public void showLoading() {
        // The finishing check applies only when the context is an Activity; other context types go
        // straight on.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Only outside touches are blocked; the back key can still cancel it, after which
            // showLoading shows the same dialog again.
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

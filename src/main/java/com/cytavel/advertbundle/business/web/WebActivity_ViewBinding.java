/*
 * Binds the four layout views into WebActivity's fields by id, each lookup going through
 * Utils.findRequiredView so a missing view fails at bind time. unbind nulls the same fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.cytavel.advertbundle.business.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", RelativeLayout.class);
        target.progressView = Utils.findRequiredView(source, R.id.progress_View, "field 'progressView'");
        target.errorLltView =  Utils.findRequiredViewAsType(source, R.id.web_load_error, "field 'errorLltView'", LinearLayout.class);
        target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity target = this.target;
        // The target is cleared before the fields are nulled, so a repeated unbind fails here
        // instead of touching the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webLayout = null;
        target.progressView = null;
        target.errorLltView = null;
        target.rlBar = null;
    }
}

/*
 * Wires an OperationView to the views in its layout: the constructor looks up each required child
 * by id, stores it in the target's fields and routes taps on the cancel image to
 * target.onCancel(). unbind() undoes all of that. The binding keeps the target and the clicked
 * view so that unbind() can clear both, and it is meant to run on the UI thread.
 */
package com.cytavel.advertbundle.remote.operate.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class OperationView_ViewBinding implements Unbinder {
    private OperationView target;
    private View cancelView;

    @UiThread
    public OperationView_ViewBinding(OperationView target, View source) {
        this.target = target;

        View view;
        target.leftImgView = Utils.findRequiredViewAsType(source, R.id.top_spec_left_img, "field 'leftImgView'", ImageView.class);
        target.titleTxtView = Utils.findRequiredViewAsType(source, R.id.top_spec_tv, "field 'titleTxtView'", TextView.class);
        // The cancel view is fetched once as a plain View and then cast, because the same instance
        // is both the cancelImgView field and the click source kept in cancelView.
        view = Utils.findRequiredView(source, R.id.top_spec_img, "field 'cancelImgView' and method 'onCancel'");
        target.cancelImgView = Utils.castView(view, R.id.top_spec_img, "field 'cancelImgView'", ImageView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onCancel();
            }
        });
        target.defaultView = Utils.findRequiredViewAsType(source, R.id.default_top_spec_view, "field 'defaultView'", LinearLayout.class);
        target.picView = Utils.findRequiredViewAsType(source, R.id.pic_top_spec_view, "field 'picView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperationView target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.leftImgView = null;
        target.titleTxtView = null;
        target.cancelImgView = null;
        target.defaultView = null;
        target.picView = null;

        // Removing the listener drops the anonymous class, which captured target in the
        // constructor.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

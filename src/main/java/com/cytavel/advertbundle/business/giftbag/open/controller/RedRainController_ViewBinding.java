/*
 * Binds a RedRainController to an inflated layout. It fills the title image and game surface
 * fields by id and attaches a debounced listener on the back view that calls onRedRainCloseClick.
 * unbind nulls both fields, detaches the listener, and may run only once.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.view.meteorshower.MeteorShowerSurface;

public class RedRainController_ViewBinding implements Unbinder {

    /**
     * Stays non-null until unbind, which uses null as its already-cleared marker.
     */
    private RedRainController target;

    private View viewRedRainBack;

    @UiThread
    public RedRainController_ViewBinding(final RedRainController target, View source) {
        this.target = target;

        View view;
        target.redRainImgTitle = Utils.findRequiredViewAsType(source, R.id.red_rain_img_title, "field 'redRainImgTitle'", ImageView.class);
        target.redRainSurface = Utils.findRequiredViewAsType(source, R.id.red_rain_surface, "field 'redRainSurface'", MeteorShowerSurface.class);
        // No controller field holds the back view, so it is kept here for unbind to detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.red_rain_back, "method 'onRedRainCloseClick'");
        viewRedRainBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRedRainCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RedRainController target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.redRainImgTitle = null;
        target.redRainSurface = null;

        this.viewRedRainBack.setOnClickListener(null);
        this.viewRedRainBack = null;
    }
}

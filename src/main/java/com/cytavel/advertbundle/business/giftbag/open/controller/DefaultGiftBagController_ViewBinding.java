/*
 * Binds a DefaultGiftBagController to an inflated layout. The constructor looks up each required
 * view by id, casts it into the controller's field, and attaches debounced click listeners that
 * call onGiftCloseClick and onGiftOpenClick. unbind reverses this by nulling the fields and
 * detaching the listeners. It may run only once.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class DefaultGiftBagController_ViewBinding implements Unbinder {

    /**
     * Stays non-null from construction until unbind, which uses null as its already-cleared
     * marker.
     */
    private DefaultGiftBagController target;

    /**
     * Kept here so unbind can still detach the listener after it nulls the controller's field.
     */
    private View viewGiftBagClose;

    private View viewGiftBagImg;

    @UiThread
    public DefaultGiftBagController_ViewBinding(final DefaultGiftBagController target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source lacks the id. The text names the field and method for
        // that error.
        view = Utils.findRequiredView(source, R.id.gift_bag_close, "field 'mCloseIv' and method 'onGiftCloseClick'");
        target.mCloseIv = Utils.castView(view, R.id.gift_bag_close, "field 'mCloseIv'", ImageView.class);
        viewGiftBagClose = view;
        // The debouncing listener drops extra clicks until the current one has been dispatched, so
        // a fast double tap calls onGiftCloseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGiftCloseClick();
            }
        });
        target.mGiftBagTitle = Utils.findRequiredViewAsType(source, R.id.gift_bag_title, "field 'mGiftBagTitle'", TextView.class);
        target.mGiftBagMsg = Utils.findRequiredViewAsType(source, R.id.gift_bag_msg, "field 'mGiftBagMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gift_bag_img, "field 'mGiftBagIv' and method 'onGiftOpenClick'");
        target.mGiftBagIv = Utils.castView(view, R.id.gift_bag_img, "field 'mGiftBagIv'", ImageView.class);
        viewGiftBagImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGiftOpenClick();
            }
        });
        target.mGiftBagOpenIv = Utils.findRequiredViewAsType(source, R.id.gift_bag_open, "field 'mGiftBagOpenIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DefaultGiftBagController target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseIv = null;
        target.mGiftBagTitle = null;
        target.mGiftBagMsg = null;
        target.mGiftBagIv = null;
        target.mGiftBagOpenIv = null;

        // The listeners are detached through the saved views, since the controller fields were
        // nulled just above.
        this.viewGiftBagClose.setOnClickListener(null);
        this.viewGiftBagClose = null;
        this.viewGiftBagImg.setOnClickListener(null);
        this.viewGiftBagImg = null;
    }
}

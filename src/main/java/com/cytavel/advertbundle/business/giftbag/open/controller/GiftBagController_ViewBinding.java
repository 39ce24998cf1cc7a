/*
 * Binds a GiftBagController to an inflated layout. The constructor looks up the title, message,
 * bag image and close views by id and stores them in the controller's fields. The bag and close
 * views get debounced listeners calling onGiftOpenClick and onGiftCloseClick. unbind nulls those
 * fields, detaches both listeners, and may run only once.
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

public class GiftBagController_ViewBinding implements Unbinder {

    /**
     * Stays non-null from construction until unbind, which uses null as its already-cleared
     * marker.
     */
    private GiftBagController target;

    private View viewGiftBagImg;

    private View viewGiftBagClose;

    @UiThread
    public GiftBagController_ViewBinding(final GiftBagController target, View source) {
        this.target = target;

        View view;
        target.mGiftBagTitle = Utils.findRequiredViewAsType(source, R.id.gift_bag_title, "field 'mGiftBagTitle'", TextView.class);
        target.mGiftBagMsg = Utils.findRequiredViewAsType(source, R.id.gift_bag_msg, "field 'mGiftBagMsg'", TextView.class);
        // findRequiredView throws if source lacks the id. The text names the field and method for
        // that error.
        view = Utils.findRequiredView(source, R.id.gift_bag_img, "field 'mGiftBagImg' and method 'onGiftOpenClick'");
        target.mGiftBagImg = Utils.castView(view, R.id.gift_bag_img, "field 'mGiftBagImg'", ImageView.class);
        viewGiftBagImg = view;
        // The debouncing listener drops extra clicks until the current one has been dispatched, so
        // a double tap opens once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGiftOpenClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.gift_bag_close, "field 'mGiftBagClose' and method 'onGiftCloseClick'");
        target.mGiftBagClose = Utils.castView(view, R.id.gift_bag_close, "field 'mGiftBagClose'", ImageView.class);
        viewGiftBagClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGiftCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftBagController target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGiftBagTitle = null;
        target.mGiftBagMsg = null;
        target.mGiftBagImg = null;
        target.mGiftBagClose = null;

        // The listeners are detached through the saved views, since the controller fields were
        // nulled just above.
        this.viewGiftBagImg.setOnClickListener(null);
        this.viewGiftBagImg = null;
        this.viewGiftBagClose.setOnClickListener(null);
        this.viewGiftBagClose = null;
    }
}

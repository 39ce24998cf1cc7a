/*
 * Interface for a gift bag opening screen: expose the root view, wire the open button, show text,
 * images, loading and errors, then release or dismiss.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller.view;

import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * 礼包开启界面的视图接口
 */
public interface GiftBagOpenView {
    View getView();

    void setOpenClickListener(View.OnClickListener clickListener);

    void setMessage(String title);

    /**
     * Counterpart of setMessage that takes a resource id instead of literal text.
     */
    void setMessageResource(int messageResource);

    void setImageResource(@DrawableRes int imageResource);

    void showImageThen(@DrawableRes int imageResource, Runnable action);

    void setButtonEnabled(boolean enabled);

    void bindViews();

    void playLoading();

    void release();

    void showError(String text);

    void dismiss();
}

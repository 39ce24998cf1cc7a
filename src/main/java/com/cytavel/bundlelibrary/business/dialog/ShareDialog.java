/*
 * Makes a full-width dialog that sits at the bottom of the screen with a transparent window and no
 * title; the caller sets the content and the theme.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A sheet at the bottom of the screen, full width, showing its content view without title or frame.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        // Theme 0 makes Dialog use its default dialog theme.
        this(context, 0);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than in the constructor, so the size and gravity are applied each
        // time the dialog is shown, after its content is in place.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}

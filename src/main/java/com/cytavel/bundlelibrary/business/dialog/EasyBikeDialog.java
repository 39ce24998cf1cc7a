/*
 * Builds a plain AlertDialog from a message and one positive button. AlertDialog closes itself
 * after the button's listener runs, so the listener does not need to dismiss it.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one positive button; the button runs its listener and closes the dialog.
 */
public class EasyBikeDialog extends AlertDialog {

    protected EasyBikeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener still makes a button that only closes the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public EasyBikeDialog build() {
            EasyBikeDialog dialog = new EasyBikeDialog(context);
            dialog.setMessage(message);
            // With no button text, the dialog has no button at all and can only be closed by back
            // or by a tap outside.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            return dialog;
        }
    }
}

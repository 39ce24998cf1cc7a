/*
 * Shows one view as a dialog with no title and no frame. The view comes from the Builder; create
 * and build are the same, and so are setView and setContentView.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog without title or frame that shows only the view it was built with.
 */
public class AdvertDialog extends Dialog {

    public AdvertDialog(Context context) {
        super(context);
        // Must come before any content is set, since requestWindowFeature throws once content
        // exists; create sets the view only after this constructor has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default window frame and background are made transparent, so only the view's own
        // shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Kept as a second name for setView; either one sets the same view.
         */
        public Builder setContentView(View view) {
            return setView(view);
        }

        public AdvertDialog create() {
            AdvertDialog dialog = new AdvertDialog(context);
            // With no view set, the dialog is built empty.
            if (view != null) {
                dialog.setContentView(view);
            }
            return dialog;
        }

        /**
         * A second name for create; both return a new dialog on each call.
         */
        public AdvertDialog build() {
            return create();
        }
    }
}

/*
 * Shows adverts taken from intent extras in an AdvertDialog, and ends the activity when that
 * dialog goes away. init uses the "isSingle" extra to choose between a single advert and a list.
 * Each path turns the extras into AdvertInfo entries, hands them to an AdvertShowView and wraps
 * that view in the dialog. The dialog's dismiss listener finishes the activity, and the view's
 * cancel callback dismisses the dialog, so closing the advert closes the activity. onDestroy
 * dismisses the dialog if it is still up.
 */
package com.cytavel.advertbundle.business.advertshow;

import android.content.DialogInterface;

import com.cytavel.advertbundle.business.advertshow.model.entity.AdvertInfo;
import com.cytavel.advertbundle.business.advertshow.view.AdvertShowView;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.AdvertDialog;

import java.util.ArrayList;

public class AdvertShowActivity extends BaseActivity {
    private AdvertDialog advertDialog;

    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();
        // Defaults to true, so an intent without "isSingle" takes the single-advert path.
        boolean isSingle = getIntent().getBooleanExtra("isSingle", true);
        if (isSingle) {
            showSingleAdvert();
        } else {
            showAdvertList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left attached to the window of a
        // destroyed activity.
        if (advertDialog != null && advertDialog.isShowing()) {
            advertDialog.dismiss();
        }
    }

    private void showSingleAdvert() {
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        int resId = getIntent().getIntExtra("resId", -1);
        boolean isCanClick = getIntent().getBooleanExtra("isCanClick", false);
        AdvertShowView view = new AdvertShowView(this);
        AdvertInfo info = new AdvertInfo();
        info.setCanClick(isCanClick);
        info.setTitle(title);
        info.setMessage(message);
        info.setResId(resId);
        view.setSingleImageResId(info);
        // Runs from the view's close button or from a tap on its main area, and does nothing if
        // the dialog is already gone.
        view.setOnCancelListener(new AdvertShowView.OnCancelListener() {
            public void onCancel() {
                if (advertDialog != null && advertDialog.isShowing()) {
                    advertDialog.dismiss();
                    finish();
                }
            }
        });
        AdvertDialog.Builder builder = new AdvertDialog.Builder(this);
        builder.setView(view);
        // A dialog is built and shown only when none is showing yet, so a second call leaves the
        // first dialog in place.
        if (!(advertDialog != null && advertDialog.isShowing())) {
            advertDialog = builder.create();
            advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            advertDialog.show();
        }
    }

    private void showAdvertList() {
        ArrayList<String> titles = getIntent().getStringArrayListExtra("titles");
        ArrayList<String> messages = getIntent().getStringArrayListExtra("msgs");
        ArrayList<Integer> resIds = getIntent().getIntegerArrayListExtra("resIds");
        ArrayList<AdvertInfo> infoList = new ArrayList<>();
        // resIds decides how many entries are built. titles and msgs are optional and matched by
        // index, so if titles holds 2 items and resIds holds 3, the third entry has no title.
        for (int i = 0; i < resIds.size(); i++) {
            AdvertInfo info = new AdvertInfo();
            info.setCanClick(false);
            info.setResId(resIds.get(i));
            if (titles != null && i < titles.size()) {
                info.setTitle(titles.get(i));
            }
            if (messages != null && i < messages.size()) {
                info.setMessage(messages.get(i));
            }
            // AdvertShowView applies a non-zero messageDimens as the message text size in sp.
            info.setMessageDimens(15);
            infoList.add(info);
        }
        AdvertShowView view = new AdvertShowView(this);
        // With this off, a tap on the advert's main area no longer cancels; only the close button
        // does.
        view.setCanceledOnTouchOutside(false);
        view.setAdvertImageResId(infoList);
        view.setOnCancelListener(new AdvertShowView.OnCancelListener() {
            public void onCancel() {
                if (advertDialog != null && advertDialog.isShowing()) {
                    advertDialog.dismiss();
                    finish();
                }
            }
        });
        AdvertDialog.Builder builder = new AdvertDialog.Builder(this);
        builder.setView(view);
        if (!(advertDialog != null && advertDialog.isShowing())) {
            advertDialog = builder.create();
            advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            advertDialog.show();
        }
    }
}

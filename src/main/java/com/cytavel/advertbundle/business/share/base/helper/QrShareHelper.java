/*
 * Shows a dialog with a QR code built from the content given to setContent, optionally laid over a
 * background image that Glide downloads first. The user can long-press the code area to save it as
 * a JPEG in the DCIM Camera folder. setContent must run before show2, and show2 shows nothing
 * while the content is empty. show2 inflates the layout, waits for any background image and then
 * calls showQrDialog. A long press there opens showSaveDialog, whose save button calls saveBitmap,
 * and the optional Callback learns whether the save worked.
 */
package com.cytavel.advertbundle.business.share.base.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.util.QrCodeUtil;
import com.cytavel.bundlelibrary.business.dialog.AdvertDialog;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.util.LoadingUtil;
import com.cytavel.common.utils.DisplayHelper;

import java.io.File;
import java.io.FileOutputStream;

public class QrShareHelper {
    private Context context;
    /**
     * Written only by setContent; an empty value makes show2 return at once.
     */
    private String qrContent;
    /**
     * An empty or null URL makes show2 skip the download and the loading view.
     */
    private String bgImageUrl;

    /**
     * Reports what saveBitmap did: onSaved after the success toast, onSaveFailed after the failure
     * toast.
     */
    public interface Callback {
        void onSaved();

        void onSaveFailed();
    }

    /**
     * May stay null; saveBitmap checks it before each call.
     */
    private Callback callback;

    private LoadingUtil loadingUtil;

    public QrShareHelper(Context context) {
        this.context = context;
        // Created once per helper; show2 shows it only while a background image is downloading.
        loadingUtil = new LoadingUtil(getContext());
    }

    private void showQrDialog(final View contentView) {
        Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_qr_logo);
        // The QR code is 140 dp wide, converted to pixels for this screen, with the bundled logo
        // passed to QrCodeUtil.
        int qrWidth = DisplayHelper.dp2px(getContext(), 140);
        Bitmap bitmap = QrCodeUtil.createQrCode(qrContent, qrWidth, logo);
        ((ImageView) contentView.findViewById(R.id.qr_img)).setImageBitmap(bitmap);
        // The listener is on the whole share_qr_rlt container, so the saved image holds the QR
        // code and background as they appear. Returning true consumes the press, so no click
        // follows it.
        contentView.findViewById(R.id.share_qr_rlt).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View qrView = contentView.findViewById(R.id.share_qr_rlt);
                showSaveDialog(qrView);
                return true;
            }
        });
        // The dialog is built after the content view is filled in, and the close listener is set
        // afterwards because it needs the dialog reference.
        final AdvertDialog.Builder builder = new AdvertDialog.Builder(getContext());
        builder.setContentView(contentView);
        final AdvertDialog dialog = builder.create();
        dialog.show();
        contentView.findViewById(R.id.view_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks whether to save the captured view. The save button writes the file and then closes the
     * sheet, and cancel only closes it.
     */
    private void showSaveDialog(final View target) {
        final ShareDialog shareDialog = new ShareDialog(getContext(), R.style.qrDialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.ad_view_save_photo, null);
        dialogView.findViewById(R.id.view_dialog_save).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Runs on the click thread before dismiss, so the sheet stays open until the file
                // is written.
                saveBitmap(target);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.view_dialog_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        shareDialog.setContentView(dialogView);
        shareDialog.show();
    }

    // 保存bitmap到本地
    private void saveBitmap(View view) {
        // Renders the view into its drawing cache. Both the success and failure paths destroy it
        // afterwards, so the next save renders again.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // 拿到系统默认的存储路径
        File sdRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(sdRoot, "Camera");
        // 如果目录不存在  进行创建
        if (!file.exists()) {
            file.mkdir();
        }

        // The name comes from the current time in milliseconds, so saves made in different
        // milliseconds do not overwrite each other.
        String filename = System.currentTimeMillis() + ".jpg";
        File picture = new File(file, filename);
        try (FileOutputStream fs = new FileOutputStream(picture)) {
            // Quality 100 is the top of JPEG's 0–100 range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
            fs.flush();
            fs.close();
            view.destroyDrawingCache();
            MidToast.makeText(getContext(), getContext().getText(R.string.save_success), Toast.LENGTH_SHORT).show();

            // 保存完成后更新相册
            try {
                // Kept in its own try block: a failed gallery update is only printed, and the save
                // still counts as a success.
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), picture.getAbsolutePath(), filename, null);
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picture)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onSaved();
            }
        } catch (Exception e) {
            // Any exception while opening or writing the file ends here, giving the failure toast
            // and onSaveFailed.
            e.printStackTrace();
            view.destroyDrawingCache();
            MidToast.makeText(getContext(), getContext().getText(R.string.save_fail), Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onSaveFailed();
            }
        }
    }

    public void show2() {
        if (TextUtils.isEmpty(qrContent)) {
            return;
        }

        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ad_view_share_qr, null);

        // With a background URL, the dialog opens only from a Glide callback. Without one, it
        // opens at once.
        if (!TextUtils.isEmpty(bgImageUrl)) {
            // The loading view stays up until Glide delivers the bitmap or fails. A failed download
            // opens the dialog without the background.
            loadingUtil.showLoading();

            final ImageView bgImageView = (ImageView) contentView.findViewById(R.id.qr_bg_img);
            Glide.with(getContext())
                    .load(bgImageUrl)
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    loadingUtil.hideLoading();
                    // The background is set before showQrDialog, so the dialog appears with the
                    // image already in place.
                    bgImageView.setImageBitmap(bitmap);
                    showQrDialog(contentView);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    loadingUtil.hideLoading();
                    showQrDialog(contentView);
                }
            });
        } else {
            showQrDialog(contentView);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces both values on every call. Neither one is checked here.
     */
    public void setContent(String content, String bgImage) {
        qrContent = content;
        bgImageUrl = bgImage;
    }

    public Context getContext() {
        return context;
    }
}

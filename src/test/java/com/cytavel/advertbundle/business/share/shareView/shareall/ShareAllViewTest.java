/*
 * Tests the share panel view with two kinds of item handler. A core handler sends content to
 * platform apps, and a QR handler renders a code and saves it to the camera folder. Each handler
 * is added to a ShareAllView whose item container holds one child per enabled share type. A tap
 * goes to the handler, which reports the type and the success to an optional selection listener.
 * results gathers those reports across calls, and host is a plain activity that receives the
 * started intents and the toasts.
 */
package com.cytavel.advertbundle.business.share.shareView.shareall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.QrShareHandler;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.ShareCoreHandler;
import com.talrelia.ckshare.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAllViewTest {
    /**
     * Both fields are rebuilt for each test method, so results starts empty every time.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    private static ViewGroup items(ShareAllView view) {
        return view.findViewById(R.id.share_item_container);
    }

    @Test
    public void panelSharesToThePlatformAndReportsTheResult() {
        ShareInfo info = new ShareInfo();
        info.setContent("Ride");
        ShareCoreHandler handler = new ShareCoreHandler(host, info);
        ShareAllView view = new ShareAllView(host);
        view.addItemHandler(handler);
        view.createDialog().show();
        // No setShareType call was made, so the panel lists its five default items. Child 3
        // reports share type 4 to the listener below.
        assertEquals(5, items(view).getChildCount());
        items(view).getChildAt(3).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(host).getNextStartedActivity().getPackage());
        assertEquals(host.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The listener is attached only after the first tap, so results holds just the second
        // tap's report: 4 true.
        handler.setSelectionListener((type, success) -> results.add(type + " " + success));
        items(view).getChildAt(3).performClick();
        assertEquals(Arrays.asList("4 true"), results);
    }

    /** Taps the panel's QR item, checks the code fills its view and long-presses it to save. */
    private void saveQrCode() {
        QrShareHandler handler = new QrShareHandler(host);
        handler.setContent("https://h5.example.com/qr", null);
        handler.setSelectionListener((type, success) -> results.add(type + " " + success));
        ShareAllView view = new ShareAllView(host);
        // The order given here sets the item order, so child 0 is the QR entry, and its reports
        // carry type 6.
        view.setShareType(Arrays.asList(6, 1));
        view.addItemHandler(handler);
        // The panel's own dialog is never shown here. The QR dialog that the tap opens becomes the
        // latest dialog.
        items(view).getChildAt(0).performClick();
        Dialog qrDialog = ShadowDialog.getLatestDialog();
        // Idling lets the code image be generated after layout, so the bitmap width matches the
        // ImageView's measured width.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView qr = qrDialog.findViewById(R.id.qr_img);
        assertEquals(qr.getWidth(), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertTrue(qrDialog.findViewById(R.id.share_qr_rlt).performLongClick());
        // The long press opened a second dialog, and its save button writes the image out.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_save).performClick();
    }

    @Test
    public void qrCodeIsShownAndSavedToTheCameraFolder() throws Exception {
        // The folder must start empty so that exactly one saved file is counted.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        saveQrCode();
        assertEquals(host.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // A plain file with the folder's name leaves nowhere to write, so the second save fails.
        // results then holds true followed by false, both for type 6.
        assertTrue(saved[0].delete() && camera.delete() && camera.createNewFile()); // no folder to save in
        saveQrCode();
        assertEquals(host.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("6 true", "6 false"), results);
    }
}

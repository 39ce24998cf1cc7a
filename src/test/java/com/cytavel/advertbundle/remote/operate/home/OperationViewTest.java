package com.cytavel.advertbundle.remote.operate.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.mapbundle.CityLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OperationViewTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Bundle> responses = new ArrayList<>();

    @After
    public void tearDown() {
        AccountManager.signOut();
        CityLocation.getInstance().setLocation(null);
    }

    private OperationView show(OperationView view, String optInfo) {
        Bundle args = new Bundle();
        args.putString("optInfo", optInfo);
        args.putString("clickResEvent", "{\"resourceCode\":\"op\"}");
        args.putString("adSource", "home");
        view.call("optInfo", args, responses::add);
        return view;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pictureReadyTellsTheHostAndTapsNeedASignIn() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://t/op.png"),
                () -> new ByteArrayInputStream(png.toByteArray()));
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.5);
        location.setLongitude(120.25);
        CityLocation.getInstance().setLocation(location);
        OperationView view = show(new OperationView(host),
                "{\"guid\":\"g\",\"title\":\"活动\",\"url\":\"http://h/op?#latlng#\",\"posPicUrl\":\"content://t/op.png\"}");
        waitFor(() -> !responses.isEmpty());
        assertTrue(responses.get(0).getBoolean("resReady"));
        assertFalse(shadowOf(view).getAnimations().isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pic_top_spec_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.default_top_spec_view).getVisibility());

        view.performClick();
        assertEquals("com.cytavel.userbundle.business.login.LoginActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AccountManager.signIn("tk", "k", "u", "138");
        SystemClock.setCurrentTimeMillis(SystemClock.currentThreadTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int logged = UbtLogger.getRecordedEvents().size();
        view.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("http://h/op?lat=30.5&lng=120.25&source=home", web.getStringExtra("url"));
        assertEquals("dbyyw", web.getStringExtra("channel"));
        assertTrue(UbtLogger.getRecordedEvents().get(logged).contains("\"resourceCode\":\"op\""));
    }

    @Test
    public void titleRowButtonsAndHiddenCases() throws Exception {
        OperationView fromXml = new OperationView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.specTitle, "运营").addAttribute(R.attr.iconId, "@drawable/icon_more")
                .addAttribute(R.attr.canCancel, "true").build());
        ImageView button = fromXml.findViewById(R.id.top_spec_img);
        assertEquals(View.VISIBLE, fromXml.findViewById(R.id.top_spec_left_img).getVisibility());
        assertEquals(R.drawable.icon_top_cancel, shadowOf(button.getDrawable()).getCreatedFromResId());
        boolean[] cancelled = {false};
        fromXml.setOnCancelListener(() -> cancelled[0] = true);
        host.setContentView(fromXml);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);

        OperationView row = show(new OperationView(host), "{\"title\":\"更多\",\"url\":\"http://h/more\",\"androidIcon1\":\"http://127.0.0.1:1/i.png\"}");
        button = row.findViewById(R.id.top_spec_img);
        assertEquals(R.drawable.icon_more, shadowOf(button.getDrawable()).getCreatedFromResId());
        View icon = row.findViewById(R.id.top_spec_left_img);
        assertEquals(View.VISIBLE, icon.getVisibility());
        button.performClick();
        assertEquals("http://h/more?source=home", shadowOf(host).getNextStartedActivity().getStringExtra("url"));

        assertEquals(View.GONE, show(new OperationView(host), "{\"url\":\"http://h/x\"}").getVisibility());
        OperationView failed = show(new OperationView(host), "{\"title\":\"t\",\"posPicUrl\":\"http://127.0.0.1:1/p.png\"}");
        waitFor(() -> failed.getVisibility() == View.GONE && icon.getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(responses.isEmpty());
    }
}

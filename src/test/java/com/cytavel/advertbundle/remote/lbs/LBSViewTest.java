package com.cytavel.advertbundle.remote.lbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cytavel.advertbundle.R;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.mapbundle.CityLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LBSViewTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        CityLocation.getInstance().setLocation(null);
    }

    private LBSView show(String lbsInfo, String adSource) {
        LBSView view = new LBSView(host);
        Bundle args = new Bundle();
        args.putString("lbsInfo", lbsInfo);
        args.putString("event", "{\"resourceCode\":\"tap\"}");
        args.putString("openedEvent", "{\"resourceCode\":\"opened\"}");
        args.putString("pvEvent", "{\"pageName\":\"pv\"}");
        args.putString("adSource", adSource);
        view.call("lbsInfo", args, null);
        return view;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int res(ImageView img) {
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void textBadgeOpensTheUrlCollapsesAndExpandsAgain() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.5);
        location.setLongitude(120.25);
        CityLocation.getInstance().setLocation(location);
        int logged = UbtLogger.getRecordedEvents().size();
        LBSView view = show("{\"adType\":0,\"iconDesc\":\"附近有活动\",\"guid\":\"g1\",\"url\":\"http://h/a?lat=0&x=1\"}", "src1");
        ImageView img = view.findViewById(R.id.lbs_view_img);
        TextView text = view.findViewById(R.id.lbs_view_tv);
        assertEquals(R.drawable.motion2, res(img));
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("附近有活动", text.getText().toString());

        view.performClick();
        assertEquals("http://h/a?lat=30.5&x=1&lng=120.25&source=src1",
                shadowOf(host).getNextStartedActivity().getStringExtra("url"));

        idle(5200);
        assertEquals(R.drawable.motion1, res(img));
        assertEquals("", text.getText().toString());

        view.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        idle(200);
        assertEquals(R.drawable.motion2, res(img));
        assertEquals("附近有活动", text.getText().toString());
        view.call("lbsClose", new Bundle(), null);
        idle(200);
        assertEquals(R.drawable.motion1, res(img));

        List<String> events = UbtLogger.getRecordedEvents();
        events = events.subList(logged, events.size());
        assertEquals(3, events.size());
        assertTrue(events.get(0).startsWith("page_view") && events.get(0).contains("\"flagId\":\"g1\""));
        assertTrue(events.get(1).contains("\"resourceCode\":\"tap\""));
        assertTrue(events.get(2).contains("\"resourceCode\":\"opened\""));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void imageTypeShowsTheDensityIconOpensItsUrlAndOtherContentIsHidden() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://t/lbs3.png"),
                () -> new ByteArrayInputStream(png.toByteArray()));
        LBSView view = show("{\"adType\":1,\"androidIcon1\":\"http://127.0.0.1:1/1.png\",\"androidIcon2\":\"http://127.0.0.1:1/2.png\","
                + "\"androidIcon3\":\"content://t/lbs3.png\",\"url\":\"http://h/b\"}", null);
        ImageView img = view.findViewById(R.id.lbs_view_img);
        for (int i = 0; i < 200 && img.getVisibility() == View.VISIBLE && !(img.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(img.getVisibility() == View.VISIBLE && img.getDrawable() instanceof GlideDrawable);
        assertEquals(View.GONE, view.findViewById(R.id.lbs_view_tv).getVisibility());
        view.performClick();
        assertEquals("http://h/b", shadowOf(host).getNextStartedActivity().getStringExtra("url"));

        assertEquals(View.GONE, show("{\"adType\":0,\"iconDesc\":\"\"}", null).getVisibility());
        assertEquals(View.GONE, show("{\"adType\":2,\"iconDesc\":\"x\"}", null).getVisibility());
    }
}

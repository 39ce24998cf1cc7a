/*
 * Feeds the advert views (LBSView, OperationView, MenuOptView and RideOverOptView) JSON through
 * their IRemote call method. It then checks their visibility, images, started web intents,
 * UbtLogger events and the bundles passed back to the host. setUp serves an 8x4 PNG at PIC through
 * the shadow content resolver so Glide loads succeed, and it fixes the location at 30.5/120.25,
 * the values the expected URLs carry. Looper-clock idles drive the timed collapses and tap delays;
 * await lets background image loads finish. Events are counted from the log size taken in setUp,
 * so earlier tests' logs are skipped.
 */
package com.cytavel.advertbundle.remote;

import static com.cytavel.backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.remote.lbs.LBSView;
import com.cytavel.advertbundle.remote.operate.home.OperationView;
import com.cytavel.advertbundle.remote.operate.menu.MenuOptView;
import com.cytavel.advertbundle.remote.operate.rideover.RideOverOptView;
import com.cytavel.mapbundle.CityLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

// The host's views fed through IRemote.call; PIC is a picture Glide can load here, BAD one it cannot.
@RunWith(RobolectricTestRunner.class)
public class RemoteViewsTest {
    private static final String PIC = "content://t/p.png", BAD = "http://127.0.0.1:1/p.png";
    /**
     * JUnit creates a new test instance per method, so each test gets its own host activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every bundle a view passes to the call callback lands here; the cancel listener adds null so
     * that it is counted too.
     */
    private final List<Bundle> responses = new ArrayList<>();
    private int logged;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG bytes are held in memory, and the supplier opens a new stream for each load.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(Uri.parse(PIC),
                () -> new ByteArrayInputStream(png.toByteArray()));
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30.5);
        location.setLongitude(120.25);
        CityLocation.getInstance().setLocation(location);
        // event(i) reads relative to this count.
        logged = ShadowLog.getLogsForTag("UbtLogger").size();
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
        CityLocation.getInstance().setLocation(null);
    }

    private <V extends View & android.taobao.atlas.remote.IRemote> V call(V view, String method, String... keyValues) {
        Bundle args = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.putString(keyValues[i], keyValues[i + 1]);
        }
        // bikeType 2 is added to every call.
        args.putInt("bikeType", 2);
        view.call(method, args, responses::add);
        return view;
    }

    private LBSView lbs(String info, String adSource) {
        // The distinct resourceCode and pageName values let each logged event be matched to its
        // trigger.
        return call(new LBSView(host), "lbsInfo", "lbsInfo", info, "event", "{\"resourceCode\":\"tap\"}",
                "openedEvent", "{\"resourceCode\":\"opened\"}", "pvEvent", "{\"pageName\":\"pv\"}", "adSource", adSource);
    }

    private OperationView operation(String info) {
        return call(new OperationView(host), "optInfo", "optInfo", info, "clickResEvent", "{\"resourceCode\":\"op\"}", "adSource", "home");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int res(View img) {
        return shadowOf(((ImageView) img).getDrawable()).getCreatedFromResId();
    }

    private String event(int i) {
        return ShadowLog.getLogsForTag("UbtLogger").get(logged + i).msg;
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void lbsTextBadgeOpensTheUrlCollapsesAndExpandsAgain() {
        // adType 0 with a text shows the motion2 image and the text.
        LBSView view = lbs("{\"adType\":0,\"iconDesc\":\"附近有活动\",\"guid\":\"g1\",\"url\":\"http://h/a?lat=0&x=1&lng=0\"}", "src1");
        View img = view.findViewById(R.id.lbs_view_img);
        TextView text = view.findViewById(R.id.lbs_view_tv);
        assertEquals(R.drawable.motion2, res(img));
        assertEquals("附近有活动", text.getText().toString());
        view.performClick();
        // The zero lat and lng are replaced by the location, x is kept and source=src1 is
        // appended.
        assertEquals("http://h/a?lat=30.5&x=1&lng=120.25&source=src1", next().getStringExtra("url"));

        // After 5200 ms of looper time the badge has collapsed: motion1 and empty text.
        idle(5200);
        assertEquals(R.drawable.motion1, res(img));
        assertEquals("", text.getText().toString());
        // A tap while collapsed expands the badge again and opens nothing.
        view.performClick();
        idle(200);
        assertNull(next());
        assertEquals("附近有活动", text.getText().toString());
        call(view, "lbsClose");
        idle(200);
        assertEquals(R.drawable.motion1, res(img));
        // The events are expected in this order: page view carrying guid g1, then tap, then
        // opened.
        assertTrue(event(0).startsWith("page_view") && event(0).contains("\"g1\""));
        assertTrue(event(1).contains("\"tap\"") && event(2).contains("\"opened\""));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void lbsImageShowsTheDensityIconAndOtherContentIsHidden() throws Exception {
        // Only androidIcon3 can load, so a GlideDrawable at xxhdpi shows the third icon is picked
        // for that density.
        LBSView view = lbs("{\"adType\":1,\"androidIcon1\":\"" + BAD + "\",\"androidIcon2\":\"" + BAD
                + "\",\"androidIcon3\":\"" + PIC + "\",\"url\":\"http://h/b\"}", null);
        ImageView img = view.findViewById(R.id.lbs_view_img);
        await(() -> img.getVisibility() != View.VISIBLE || img.getDrawable() instanceof GlideDrawable);
        assertTrue(img.getVisibility() == View.VISIBLE && img.getDrawable() instanceof GlideDrawable);
        view.performClick();
        // A url with no query gets ?lat=...&lng=..., and a null adSource adds no source.
        assertEquals("http://h/b?lat=30.5&lng=120.25", next().getStringExtra("url"));
        // An empty text for adType 0, or adType 2, hides the whole view.
        assertEquals(View.GONE, lbs("{\"adType\":0,\"iconDesc\":\"\"}", null).getVisibility());
        assertEquals(View.GONE, lbs("{\"adType\":2,\"iconDesc\":\"x\"}", null).getVisibility());
    }

    @Test
    public void lbsTapWithoutInfoDoesNothingAndLaterInfoShowsAgain() throws Exception {
        LBSView view = new LBSView(host);
        // Before any info arrives, a tap starts nothing.
        view.performClick();
        assertNull(next());
        ImageView img = view.findViewById(R.id.lbs_view_img);
        call(view, "lbsInfo", "lbsInfo", "{\"adType\":1,\"androidIcon1\":\"" + BAD + "\"}");
        // A failed icon load hides the image.
        await(() -> img.getVisibility() == View.GONE);
        assertEquals(View.GONE, call(view, "lbsInfo", "lbsInfo", "{\"adType\":2}").getVisibility());
        call(view, "lbsInfo", "lbsInfo", "{\"adType\":0,\"iconDesc\":\"x\",\"url\":\"http://h/plat?x=1\"}");
        // Later text info makes the view and image visible again.
        assertTrue(view.getVisibility() == View.VISIBLE && img.getVisibility() == View.VISIBLE);
        idle(500);
        view.performClick();
        // The existing query keeps x=1, and the location is appended after it with &.
        assertEquals("http://h/plat?x=1&lat=30.5&lng=120.25", next().getStringExtra("url"));
    }

    @Test
    public void operationPictureReadyTellsTheHostAndTapsNeedASignIn() throws Exception {
        // #latlng# marks where lat and lng are put into the url.
        OperationView view = operation("{\"guid\":\"g\",\"title\":\"活动\",\"url\":\"http://h/op?#latlng#\",\"posPicUrl\":\"" + PIC + "\"}");
        await(() -> !responses.isEmpty());
        // Once the picture is ready the view passes back resReady true and starts an animation.
        assertTrue(responses.get(0).getBoolean("resReady"));
        assertFalse(shadowOf(view).getAnimations().isEmpty());
        view.performClick();
        // A tap while signed out opens the login screen instead of the url.
        assertEquals("com.cytavel.userbundle.business.login.LoginActivity", next().getComponent().getClassName());

        AccountManager.signIn("tk", "k", "u", "138");
        // One second of looper time passes before the next tap.
        idle(1000);
        view.performClick();
        Intent web = next();
        // The placeholder becomes lat=30.5&lng=120.25, and the adSource "home" is appended as
        // source; channel is dbyyw.
        assertEquals("http://h/op?lat=30.5&lng=120.25&source=home", web.getStringExtra("url"));
        assertEquals("dbyyw", web.getStringExtra("channel"));
        assertTrue(event(0).contains("\"op\""));
    }

    @Test
    public void operationTitleRowButtonsAndHiddenCases() throws Exception {
        // With canCancel set, the button is expected to show the cancel icon instead of the iconId
        // drawable.
        OperationView fromXml = new OperationView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.specTitle, "运营")
                .addAttribute(R.attr.iconId, "@drawable/icon_more").addAttribute(R.attr.canCancel, "true").build());
        View button = fromXml.findViewById(R.id.top_spec_img);
        assertEquals(View.VISIBLE, fromXml.findViewById(R.id.top_spec_left_img).getVisibility());
        assertEquals(R.drawable.icon_top_cancel, res(button));
        // The listener adds a null, so the response count shows whether cancel ran.
        fromXml.setOnCancelListener(() -> responses.add(null));
        host.setContentView(fromXml);
        button.performClick();
        // idle(0) runs work the click posted without moving the clock.
        idle(0);
        assertEquals(1, responses.size());

        OperationView row = operation("{\"title\":\"更多\",\"url\":\"http://h/more\",\"androidIcon1\":\"" + BAD + "\"}");
        button = row.findViewById(R.id.top_spec_img);
        View icon = row.findViewById(R.id.top_spec_left_img);
        // A view built without attributes is expected to show icon_more, and its button opens the
        // url with source=home.
        assertEquals(R.drawable.icon_more, res(button));
        button.performClick();
        assertEquals("http://h/more?source=home", next().getStringExtra("url"));
        OperationView untitled = operation("{\"url\":\"http://h/x\"}");
        // Without a title the view stays gone until info with a title arrives.
        assertEquals(View.GONE, untitled.getVisibility());
        assertEquals(View.VISIBLE, call(untitled, "optInfo", "optInfo", "{\"title\":\"t\"}").getVisibility());
        OperationView failed = operation("{\"title\":\"t\",\"posPicUrl\":\"" + BAD + "\"}");
        // A failed posPicUrl hides the failed view, and row's failed androidIcon1 hides its left
        // image, while row itself stays visible.
        await(() -> failed.getVisibility() == View.GONE && icon.getVisibility() == View.GONE);
        assertTrue(failed.getVisibility() == View.GONE && icon.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Neither failed load passes a bundle back, so only the cancel entry is counted.
        assertEquals(1, responses.size());
    }

    @Test
    public void menuPictureShowsOnceLoadedAndOpensThePersonalCentreUrl() throws Exception {
        MenuOptView view = new MenuOptView(host);
        host.setContentView(view);
        // The view starts invisible, so VISIBLE can only come from the loaded picture.
        view.setVisibility(View.INVISIBLE);
        call(view, "optInfo", "optInfo", "{\"guid\":\"m\",\"url\":\"http://h/m?#latlng#\",\"posPicUrl\":\"" + PIC + "\"}");
        await(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(view.getDrawable() instanceof GlideDrawable);
        view.performClick();
        Intent web = next();
        // This view appends source=app_uc_b01 and sends channel grzx.
        assertEquals("http://h/m?lat=30.5&lng=120.25&source=app_uc_b01", web.getStringExtra("url"));
        assertEquals("grzx", web.getStringExtra("channel"));
        assertTrue(event(0).contains("APP_个人中心_banner") && event(1).contains("uc_b01"));

        MenuOptView failed = new MenuOptView(host);
        host.setContentView(failed);
        call(failed, "optInfo", "optInfo", "{\"posPicUrl\":\"" + BAD + "\"}");
        // A picture that fails to load hides the view.
        await(() -> failed.getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void rideOverPictureShowsOnceLoadedAndCarriesTheBikeChannel() throws Exception {
        RideOverOptView view = new RideOverOptView(host);
        host.setContentView(view);
        // A tap before any info leaves the view gone and starts nothing.
        view.performClick();
        assertEquals(View.GONE, view.getVisibility());
        call(view, "optInfo", "optInfo", "{\"guid\":\"r\",\"url\":\"http://h/r?#latlng#\",\"posPicUrl\":\"" + PIC + "\"}");
        await(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(view.getDrawable() instanceof GlideDrawable);
        idle(1000);
        view.performClick();
        Intent web = next();
        // Here the appended parameter is channel=app_zlc_end_b01 rather than source, while the
        // intent's channel extra is still grzx.
        assertEquals("http://h/r?lat=30.5&lng=120.25&channel=app_zlc_end_b01", web.getStringExtra("url"));
        assertEquals("grzx", web.getStringExtra("channel"));
        assertTrue(event(0).contains("助力车_banner") && event(1).contains("zlc_end_b01"));
        // Unparseable info hides the view.
        assertEquals(View.GONE, call(new RideOverOptView(host), "optInfo", "optInfo", "{not json").getVisibility());
    }
}

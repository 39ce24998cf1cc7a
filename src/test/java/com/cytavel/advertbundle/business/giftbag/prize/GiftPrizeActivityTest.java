/*
 * Checks GiftPrizeActivity, which reads a coupon award as a JSON string under "CouponAwardInfo"
 * together with an "activityId". It shows a title with the coupon count and a list row per coupon.
 * "Go and see" logs a click, opens the user's coupon list and finishes; close just finishes. One
 * test packs the extras with GiftPrizeActivity.start(). The others pass raw JSON through open() so
 * they can send partial or unreadable data.
 */
package com.cytavel.advertbundle.business.giftbag.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponAwardInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftPrizeActivityTest {

    /**
     * Builds a coupon in which only the amount and name vary; the valid date is the same for every
     * coupon.
     */
    private static CouponItem coupon(String amount, String name) {
        CouponItem item = new CouponItem();
        item.setAmount(amount);
        item.setName(name);
        item.setValidDate("2026-12-31");
        return item;
    }

    @Test
    public void showsTheCouponsOfTheAward() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponAwardInfo info = new CouponAwardInfo();
        info.setCount(2);
        info.setCoupons(new ArrayList<CouponItem>());
        info.getCoupons().add(coupon("5", "骑行券"));
        info.getCoupons().add(coupon("3", "月卡券"));

        // start() packs the info into the intent the host records, and building the screen from
        // that intent covers the packing together with the reading.
        GiftPrizeActivity.start(host, info, "a1");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        GiftPrizeActivity activity = Robolectric.buildActivity(GiftPrizeActivity.class, started).setup().get();

        TextView title = activity.findViewById(R.id.gift_prize_title);
        // The title is the gift_prize_coupon format filled with the count of 2.
        assertEquals(activity.getString(R.string.gift_prize_coupon, 2), title.getText().toString());
        ListView list = activity.findViewById(R.id.gift_prize_lv);
        // A ListView creates no row views until it is measured and laid out. The 2000-pixel height
        // leaves room for every row, so child index equals position.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("月卡券", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    /**
     * Takes the award as raw JSON, so tests can leave out fields or send text that is not JSON at
     * all.
     */
    private static GiftPrizeActivity open(String info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPrizeActivity.class)
                .putExtra("CouponAwardInfo", info).putExtra("activityId", "a1");
        return Robolectric.buildActivity(GiftPrizeActivity.class, intent).setup().get();
    }

    @Test
    public void goAndSeeLogsAndOpensTheCouponListAndCloseFinishes() {
        // A coupon with no name; only its amount and valid date matter to this test.
        GiftPrizeActivity activity = open("{\"count\":1,\"coupons\":[{\"amount\":\"2\",\"validDate\":\"2026-01-02\"}]}");
        ListView list = activity.findViewById(R.id.gift_prize_lv);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // The validity row is the gift_prize_coupon_valid format filled with the coupon's date.
        assertEquals(activity.getString(R.string.gift_prize_coupon_valid, "2026-01-02"),
                ((TextView) list.getChildAt(0).findViewById(R.id.validity_date)).getText().toString());
        activity.findViewById(R.id.gift_prize_bag).performClick();
        assertEquals("com.cytavel.userbundle.business.coupon.MyCouponActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The button click is logged under the UbtLogger tag. The newest entry must be a click_btn
        // event naming the button label and the activity id "a1" from the intent.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("UbtLogger");
        String click = events.get(events.size() - 1).msg;
        assertTrue(click, click.startsWith("click_btn ") && click.contains("去查看") && click.contains("a1"));
        assertTrue(activity.isFinishing());

        // An empty coupon list still opens the screen; close then finishes it.
        GiftPrizeActivity other = open("{\"count\":1,\"coupons\":[]}");
        other.findViewById(R.id.gift_prize_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aCountOfZeroHidesTheTitleAndAnUnreadableInfoFinishes() {
        // A count of 0 hides the title but keeps the screen open.
        GiftPrizeActivity empty = open("{\"count\":0}");
        assertEquals(View.GONE, empty.findViewById(R.id.gift_prize_title).getVisibility());
        assertFalse(empty.isFinishing());
        // Text that cannot be read as an award makes the screen finish at once.
        assertTrue(open("not an award").isFinishing());
    }
}

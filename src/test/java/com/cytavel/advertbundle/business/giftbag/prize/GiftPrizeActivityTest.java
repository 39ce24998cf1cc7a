package com.cytavel.advertbundle.business.giftbag.prize;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponAwardInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GiftPrizeActivityTest {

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

        GiftPrizeActivity.start(host, info, "a1");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        GiftPrizeActivity activity = Robolectric.buildActivity(GiftPrizeActivity.class, started).setup().get();

        TextView title = activity.findViewById(R.id.gift_prize_title);
        assertEquals(activity.getString(R.string.gift_prize_coupon, 2), title.getText().toString());
        ListView list = activity.findViewById(R.id.gift_prize_lv);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("月卡券", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}

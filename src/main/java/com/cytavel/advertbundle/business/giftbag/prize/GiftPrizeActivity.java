/*
 * Shows the coupons of a gift-bag award in a full-width, top-aligned window. start packs the award
 * as JSON and an activity id into the Intent; init binds the views, sizes the window, then hands
 * the decoded award to GiftPrizePresenter. The presenter answers through showCouponCount,
 * showEmptyMessage or showCoupons. The close button finishes the screen, and the bag button asks
 * the presenter to open the coupon list.
 */
package com.cytavel.advertbundle.business.giftbag.prize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.R2;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponAwardInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponItem;
import com.cytavel.advertbundle.business.giftbag.prize.presenter.GiftPrizeContract;
import com.cytavel.advertbundle.business.giftbag.prize.presenter.GiftPrizePresenter;
import com.cytavel.advertbundle.business.giftbag.prize.adapter.GiftPrizeAdapter;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.common.util.GsonUtils;

import java.util.ArrayList;

/**
 * <pre>
 *     Desc  展示礼包信息的界面
 * </pre>
 */

public class GiftPrizeActivity extends BaseActivity implements GiftPrizeContract.GiftPrizeView {

    @BindView(R2.id.gift_prize_title)
    TextView titleTxtView;

    @BindView(R2.id.gift_prize_lv)
    ListView prizeListView;

    private GiftPrizeAdapter adapter;

    private GiftPrizeContract presenter;

    private void setupWindow() {
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT layout below reach the real screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    public static void start(Context context, CouponAwardInfo couponAwardInfo, String activityId) {
        Intent intent = new Intent(context, GiftPrizeActivity.class);
        intent.putExtra("CouponAwardInfo", GsonUtils.toJson(couponAwardInfo));
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);

        // overridePendingTransition exists only on Activity, so other contexts keep the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bl_alpha_in, 0);
        }
    }

    @Override
    public void showCouponCount(int couponCount) {
        titleTxtView.setVisibility(View.VISIBLE);
        titleTxtView.setText(getString(R.string.gift_prize_coupon, couponCount));
    }

    @Override
    public void showEmptyMessage(String message) {
        // Only hides the title; the message text is not displayed.
        titleTxtView.setVisibility(View.GONE);
    }

    @Override
    public void showCoupons(ArrayList<CouponItem> coupons) {
        // The adapter is created and attached on the first call only; later calls feed the same
        // adapter through addSource.
        if (adapter == null) {
            adapter = new GiftPrizeAdapter();
            prizeListView.setAdapter(adapter);
        }
        adapter.addSource(coupons);
        adapter.notifyDataSetChanged();
    }

    protected int getContentView() {
        return R.layout.ad_activity_gift_prize;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must come before the presenter is created, because loadCoupons calls back into
        // titleTxtView and prizeListView straight away.
        setUnbinder(ButterKnife.bind(this));

        setupWindow();

        presenter = new GiftPrizePresenter(this, this);
        setPresenter(presenter);
        // The extra keys must match those written in start; a missing or unparsable award reaches
        // the presenter, which then finishes the screen if it receives null.
        presenter.loadCoupons(GsonUtils.fromJson(getIntent().getStringExtra("CouponAwardInfo"), CouponAwardInfo.class), getIntent().getStringExtra("activityId"));
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R2.id.gift_prize_close)
    public void onGiftPrizeClose() {
        finish();
    }

    @OnClick(R2.id.gift_prize_bag)
    public void onGotoGiftPrize() {
        presenter.openCouponList();
    }

}

/*
 * Shows the submitted red packet amount with a fade-in and lets the user share it or open their
 * red packet list. The amount and its maximum arrive as intent extras. init binds the views and
 * hands both values to a RedPacketSubmitPresenterImpl, which calls back showMoney and handles
 * sharing and navigation.
 */
package com.cytavel.advertbundle.business.redpacket.submit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.redpacket.submit.presenter.RedPacketSubmitPresenter;
import com.cytavel.advertbundle.business.redpacket.submit.presenter.RedPacketSubmitPresenterImpl;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;

public class RedPacketSubmitActivity extends BaseBackActivity implements RedPacketSubmitPresenter.RedPacketSubmitView {

    private RedPacketSubmitPresenter presenter;

    @BindView(R.id.red_packet_submit_money)
    TextView moneyTxtView;    //红包金额

    @BindView(R.id.red_packet_submit_money_unit)
    TextView unitTxtView;   //红包单位

    @BindView(R.id.red_packet_submit_share)
    TextView shareTxtView;  //提交到账与分享


    /**
     * Starts this screen with the same extra keys that init reads back. The fade transition is
     * applied only when the caller is an Activity, since plain contexts have no pending transition
     * to override.
     */
    public static void start(Context context,String money,String maxAmount) {
        Intent intent = new Intent(context, RedPacketSubmitActivity.class);
        intent.putExtra("money",money);
        intent.putExtra("maxAmount",maxAmount);
        context.startActivity(intent);
        if(context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.bl_alpha_in,R.anim.bl_alpha_out);
        }
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * Each of the three views gets its own freshly loaded fade-in, and the unit view is also made
     * visible here.
     */
    @Override
    public void showMoney(String money) {
        moneyTxtView.setText(money);
        Animation inAnimator = AnimationUtils.loadAnimation(this, R.anim.bl_alpha_in);
        moneyTxtView.startAnimation(inAnimator);
        inAnimator = AnimationUtils.loadAnimation(this, R.anim.bl_alpha_in);
        unitTxtView.setVisibility(View.VISIBLE);
        unitTxtView.startAnimation(inAnimator);
        inAnimator = AnimationUtils.loadAnimation(this, R.anim.bl_alpha_in);
        shareTxtView.startAnimation(inAnimator);
    }

    @Override
    protected void onMyRedPacketClick() {
        presenter.onMyRedPacketClick();
    }

    @Override
    protected int getContentView() {
        return R.layout.ad_activity_red_packet_submit;
    }

    /**
     * Views must be bound before the presenter is created, because loadRedPacket calls showMoney
     * straight away and that writes to the bound text views. This activity is passed both as
     * context and as view.
     */
    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        presenter = new RedPacketSubmitPresenterImpl(this,this);
        setPresenter(presenter);
        presenter.loadRedPacket(getIntent().getStringExtra("money"),getIntent().getStringExtra("maxAmount"));
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R.id.red_packet_submit_share)
    public void onRedPacketShare() {
        presenter.shareRedPacket();
    }
}

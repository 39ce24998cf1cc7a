/*
 * Shows a full-screen card-collection result screen and forwards user actions to a presenter.
 * start packs the card info as JSON, plus an activity id, into the intent. init binds the views,
 * sizes the window and share button, decodes that JSON and builds the presenter. The presenter's
 * refresh then calls back into the view methods here to fill in the title, message, logo, reward
 * state and card row. Clicks on reward, share and close go straight to the presenter, and
 * finishing always reports RESULT_OK with a fade-out.
 */
package com.cytavel.advertbundle.business.collectcard.allcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.collectcard.allcard.presenter.CollectAllCardPresenter;
import com.cytavel.advertbundle.business.collectcard.allcard.presenter.CollectAllCardPresenterImpl;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.corebundle.ubt.UbtLogger;

public class CollectAllCardActivity extends BaseActivity implements CollectAllCardPresenter.CollectAllCardView {


    @BindView(R.id.collect_card_logo)
    ImageView logoImgView;
    @BindView(R.id.collect_card_logo_hb)
    ImageView logoHb;

    @BindView(R.id.collect_card_title_img)
    ImageView titleImgView;

    @BindView(R.id.collect_card_title)
    TextView titleTxtView;

    @BindView(R.id.collect_card_msg)
    TextView msgTxtView;

    @BindView(R.id.collect_card_msg_llt)
    LinearLayout msgLltView;

    @BindView(R.id.collect_cards_llt)
    LinearLayout cardLltView;

    @BindView(R.id.collect_card_msg_desc)
    TextView descTxtView;
    @BindView(R.id.collect_card_redbag)
    TextView rewardTxtView;
    @BindView(R.id.collect_card_share)
    TextView cardShare;

    private CollectAllCardPresenter presenter;



    /**
     * From an Activity the screen starts for a result with requestCode and a fade-in. From any
     * other context it is started plainly, requestCode is ignored and no transition is applied.
     */
    public static void start(Context context, CollectCardInfo collectCardInfo, String activityId, int requestCode) {
        Intent intent = new Intent(context, CollectAllCardActivity.class);
        intent.putExtra("collectCardInfo", GsonUtils.toJson(collectCardInfo));
        intent.putExtra("activityId",activityId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent,requestCode);
            ((Activity) context).overridePendingTransition(R.anim.ad_anim_red_packet_alpha_in, 0);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public boolean hasTransition() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.ad_activity_collect_all_cards;
    }

    private void initWindow() {

        Window window = getWindow();
        // Zero decor padding plus a MATCH_PARENT layout lets the content fill the whole window,
        // pinned to the top.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);


        // 按屏幕宽度(dp)调整分享按钮宽度
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3.0 is 360 dp. That is not under 360 but is under 400,
        // so the button gets 242.5 * 3 = 727.5, cast down to 727 px.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        if (screenWidthDp < 360) {
            cardShare.getLayoutParams().width = (int) (182.5 * displayMetrics.density);
        } else if (screenWidthDp < 400) {
            cardShare.getLayoutParams().width = (int) (242.5 * displayMetrics.density);
        }else {
            cardShare.getLayoutParams().width = (int) (302.5 * displayMetrics.density);
        }

    }

    @Override
    protected void init() {
        super.init();
        // Binding must happen before initWindow, which resizes cardShare, and before refresh,
        // which writes into the bound views.
        setUnbinder(ButterKnife.bind(this));
        initWindow();

        String stringExtra = this.getIntent().getStringExtra("collectCardInfo");
        // Without card info the presenter renders nothing, but close and share still work.
        CollectCardInfo collectCardInfo = TextUtils.isEmpty(stringExtra) ? null : GsonUtils.fromJson(stringExtra, CollectCardInfo.class);
        // The presenter's constructor already sends the share request, so share data may still be
        // loading while refresh draws the screen.
        presenter = new CollectAllCardPresenterImpl(this, collectCardInfo, this.getIntent().getStringExtra("activityId"),this);
        // refresh runs after the field is set because loadTitleImage and loadLogo route back
        // through presenter.loadImage.
        presenter.refresh();
        setPresenter(presenter);

    }


    @OnClick(R.id.collect_card_redbag)
    public void onGotoRedbag() {
        presenter.onGotoRedbag();
    }

    @Override
    public LinearLayout getCardLayout() {
        return cardLltView;
    }

    @Override
    public void setTitleImage(int resourceId) {
        titleImgView.setImageResource(resourceId);
    }

    @Override
    public void setTitle(String title) {
        titleTxtView.setText(title);
    }

    @Override
    public void loadTitleImage(String url, boolean isCircle) {
        presenter.loadImage(titleImgView, url, isCircle);
    }

    @Override
    public void setLogo(boolean showLogo) {
        // When a logo exists, the badge switches to its alternate drawable and the logo image is
        // shown. Otherwise the plain badge is used and the logo image collapses with GONE.
        logoHb.setImageResource(showLogo ? R.drawable.ad_icon_card_logo_x : R.drawable.ad_icon_card_logo);
        logoImgView.setVisibility(showLogo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRewardState(boolean showAll, int rewardType) {
        if (showAll) {
            UbtLogger.onEvent(this, AdPageViewUbtLogValues.PV_COLLECT_CARD_ALL);
            // requestLayout is needed because changing the LayoutParams height alone does not
            // remeasure the view.
            titleImgView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.collect_card_title_img);
            titleImgView.requestLayout();

            msgTxtView.setVisibility(View.GONE);
            msgLltView.setVisibility(View.VISIBLE);

            msgLltView.setVisibility(View.VISIBLE);
            msgTxtView.setVisibility(View.GONE);

            // Ride card, ride ticket and third-party ticket share the same two strings; only the
            // red packet has its own. Any other type leaves both texts as they were.
            if(rewardType == CollectCardInfo.REWARD_RIDE_CARD){
                descTxtView.setText(getString(R.string.collect_all_card_msg2));
                rewardTxtView.setText(getString(R.string.collect_all_card_ride_card));

            }else if (rewardType == CollectCardInfo.REWARD_RED_PACKET) {
                descTxtView.setText(getString(R.string.collect_all_card_msg));
                rewardTxtView.setText(getString(R.string.collect_all_card_redbag));
            }else if (rewardType == CollectCardInfo.REWARD_RIDE_TICKET){
                descTxtView.setText(getString(R.string.collect_all_card_msg2));
                rewardTxtView.setText(getString(R.string.collect_all_card_ride_card));
            }else if (rewardType == CollectCardInfo.REWARD_THIRD_PARTY_TICKET){
                descTxtView.setText(getString(R.string.collect_all_card_msg2));
                rewardTxtView.setText(getString(R.string.collect_all_card_ride_card));
            }
        } else {
            UbtLogger.onEvent(this, AdPageViewUbtLogValues.PV_COLLECT_CARD_SOME);
            titleImgView.getLayoutParams().height =  getResources().getDimensionPixelSize(R.dimen.collect_card_title_img_collecting);
            titleImgView.requestLayout();

            msgTxtView.setVisibility(View.GONE);
            msgLltView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setMsg(String msg) {
        msgTxtView.setText(msg);
    }

    @Override
    public void loadLogo(String url) {
        presenter.loadImage(logoImgView, url, false);
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to a caller that used startActivityForResult.
        // overridePendingTransition has to follow super.finish to set the fade-out for this exit.
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(0, R.anim.bl_alpha_out);
    }






    @OnClick(R.id.collect_card_share)
    public void onCardShare() {
        presenter.onCardShare();
    }

    @OnClick(R.id.collect_card_close)
    public void onCardClose() {
        // The presenter decides whether to finish; once it is destroyed, it skips finishing.
        presenter.onCardClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }


}

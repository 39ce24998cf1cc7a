/*
 * Screen for opening a red packet. It is a passive view driven by RedPacketOpenPresenter. A click
 * on the packet image goes to the presenter, and the presenter calls back to start the frame
 * animation, show the closed packet again, or play the exit animation. After the exit animation, a
 * 200 ms delay passes before the presenter is asked to move on to the submit screen. The order
 * data from the intent is handed to the presenter during init.
 */
package com.cytavel.advertbundle.business.redpacket.open;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.R2;
import com.cytavel.advertbundle.business.redpacket.open.presenter.RedPacketOpenContract;
import com.cytavel.advertbundle.business.redpacket.open.presenter.RedPacketOpenPresenter;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;

public class RedPacketOpenActivity extends BaseActivity implements RedPacketOpenContract.RedPacketOpenView {
	private RedPacketOpenContract presenter;
	@BindView(R2.id.open_head_view)
	View headView;
	@BindView(R2.id.open_bottom_view)
	View bottomView;
	@BindView(R2.id.red_packet_open)
	ImageView visibleView;
	@BindView(R2.id.red_packet_pop)
	RelativeLayout popRltView;

	private AnimationDrawable animationDrawable;

	/**
	 * Stretches the window to the full screen and anchors it to the top edge, with no decor
	 * padding.
	 */
	private void setupWindow() {
		Window window = getWindow();
		//remove padding
		window.getDecorView().setPadding(0, 0, 0, 0);
		//modify layout params
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
			 WindowManager.LayoutParams.MATCH_PARENT);
		//set Gravity
		window.setGravity(Gravity.TOP);

	}

	@Override
	public void startOpenAnimation() {
		// Setting the animation resource first ensures getDrawable returns the AnimationDrawable.
		// The stop before start makes a running animation restart from its first frame.
		visibleView.setImageResource(R.drawable.anim_red_packet_open);
		animationDrawable = (AnimationDrawable) visibleView.getDrawable();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable.start();
	}

	@Override
	public void showClosedPacket() {
		// The null check covers calls made before any animation has started, such as onDestroy
		// when the packet was never opened.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		visibleView.setImageResource(R.drawable.redbag_kai);
	}

	@Override
	public void animateOut() {
		popRltView.setBackgroundResource(R.drawable.redbag_share_bac);
		Animation headAnmimate = AnimationUtils.loadAnimation(this, R.anim.redpacket_top_out);
		headView.startAnimation(headAnmimate);
		// The bottom part and the packet image are hidden at once, while the head view slides out
		// and the popup gets the share background.
		bottomView.setVisibility(View.GONE);
		visibleView.setVisibility(View.GONE);

		// The delay lets the exit animation run before the move to the submit screen. The
		// presenter may be null here if the activity was destroyed in the meantime.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (presenter != null) {
					presenter.goToSubmit();
				}
			}
		}, 200);
	}

	@Override
	protected int getContentView() {
		return R.layout.ad_activity_red_packet_open;
	}

	@Override
	protected void init() {
		super.init();
		// Views must be bound before the presenter is created, because presenter callbacks touch
		// those views.
		setUnbinder(ButterKnife.bind(this));
		setupWindow();
		presenter = new RedPacketOpenPresenter(this, this);
		setPresenter(presenter);

		// orderCreateTime defaults to 0 when the intent has no value for it.
		presenter.setOrderInfo(getIntent().getStringExtra("orderGuid"),
				getIntent().getLongExtra("orderCreateTime",0),
				getIntent().getStringExtra("maxAmount"));
	}

	@Override
	protected void onDestroy() {
		// Clearing the presenter first makes the delayed runnable from animateOut skip goToSubmit
		// after the screen is gone.
		presenter = null;
		showClosedPacket();
		super.onDestroy();
	}

	private Handler handler = new Handler();

	@OnClick({R2.id.red_packet_open})
	public void open() {
		presenter.requestOpen();
	}

}

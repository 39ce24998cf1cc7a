/*
 * Drives the red packet opening. requestOpen starts the animation and sends one award request at a
 * time, using the requesting flag to ignore further taps. It records the start time so that the
 * result is never shown sooner than 2 seconds after the tap. A success leads to the exit
 * animation, and a failure shows the closed packet again. goToSubmit then opens the submit screen
 * with the awarded amount and the maximum amount, and finishes the view.
 */
package com.cytavel.advertbundle.business.redpacket.open.presenter;

import android.content.Context;
import android.os.Handler;

import com.cytavel.advertbundle.business.redpacket.open.model.api.RideAwardRequest;
import com.cytavel.advertbundle.business.redpacket.open.model.entity.RideAwardInfo;
import com.cytavel.advertbundle.business.redpacket.submit.RedPacketSubmitActivity;
import com.cytavel.advertbundle.ubt.AdUbtLogEvents;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;

public class RedPacketOpenPresenter extends AbstractPresenter implements RedPacketOpenContract {
	private Handler handler = new Handler();
	private String orderGuid;
	private long orderCreateTime;
	private long startTime;
	private String amount;
	private String maxAmount;
	private boolean requesting;
	private RedPacketOpenView view;

	public RedPacketOpenPresenter(Context activity, RedPacketOpenView view) {
		super(activity, view);
		this.view = view;
	}

	private void handleAward(final RideAwardInfo rideAwardInfo) {
		amount = rideAwardInfo.getAmount();
		showResultAfterDelay(true);
	}

	/**
	 * Holds the result until 2000 ms have passed since startTime. Example: with costTime 500 the
	 * runnable is posted with a 1500 ms delay. A success with costTime 2500 animates at once. A
	 * failure with costTime 2500 posts with a delay of -500, which the Handler runs as soon as
	 * possible.
	 */
	private void showResultAfterDelay( final boolean success) {
		if (isDestroy()) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		long costTime = currentTime - startTime;
		if (costTime > 2000 && success) {
			view.animateOut();//展示红包飞入钱包

		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The presenter may have been destroyed while the runnable was waiting, and
					// then view is null.
					if (isDestroy()) {
						return;
					}
					//展示红包飞入钱包
					if (success) {
						view.animateOut();
					} else {
						view.showClosedPacket();
					}
					// Clearing the flag lets a later tap send a new request, for example after a
					// failure put the closed packet back.
					requesting = false;
				}
			}, (2000-costTime));
		}
	}

	@Override
	public void requestOpen() {
		// While a request is in flight, extra taps are ignored.
		if (!requesting){
			requesting = true;

			view.startOpenAnimation();

			new RideAwardRequest().setOrderCreateTime(orderCreateTime)
					.setOrderGuid(orderGuid)
					.buildCmd(context, new RequestCallback<RideAwardInfo>(this) {
						@Override
						public void onApiSuccess(RideAwardInfo result) {
							handleAward(result);
						}
					}).execute();
			// startTime is the reference point for the 2000 ms minimum display time in
			// showResultAfterDelay.
			startTime = System.currentTimeMillis();
			UbtLogger.onEvent(context, AdUbtLogEvents.CLICK_OPENGIFT);
		}
	}

	@Override
	public void setOrderInfo(String orderGuid, long time, String maxAmount) {
		this.orderGuid = orderGuid;
		this.orderCreateTime = time;
		this.maxAmount = maxAmount;
	}

	@Override
	public void goToSubmit() {
		if (isDestroy()){
			return;
		}
		// amount is the value set by handleAward on success. maxAmount comes from setOrderInfo.
		RedPacketSubmitActivity.start(context, amount, maxAmount);
		view.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing view is why the delayed paths check isDestroy before using it.
		view = null;
	}

	@Override
	public void onFailed(int errorCode, String message) {
		super.onFailed(errorCode, message);
		// A failed request still waits out the minimum display time before the closed packet is
		// shown again.
		showResultAfterDelay(false);
	}
}

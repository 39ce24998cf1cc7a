/*
 * Contract between the red packet screen and its presenter. The view side exposes the three packet
 * animations plus the shared loading, message, error, failure and finish abilities. The presenter
 * side takes the order data, starts the open request and moves on to the submit step.
 */
package com.cytavel.advertbundle.business.redpacket.open.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;

public interface RedPacketOpenContract extends Presenter{
	
	interface RedPacketOpenView extends FailureCallback,LoadingView, MessageView, ErrorView , FinishableView {

		void startOpenAnimation();

		void showClosedPacket();

		void animateOut();

	}

	void requestOpen();

	/**
	 * Must be called before requestOpen, because the request is built from the order GUID and
	 * creation time stored here.
	 */
	void setOrderInfo(String orderGuid, long orderCreateTime, String maxAmount);

	void goToSubmit();
}

/*
 * Requests a card for the stored bike number and reports progress to the view as STATE_LOADING,
 * then STATE_OPENED or STATE_ERROR. The view's flip loop reads this state after each full turn.
 * The requesting flag blocks overlapping requests and is cleared on success or failure. When the
 * view calls openAllCards, the presenter opens the full card list with the fetched info under
 * request code 101 and closes the view.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.advertbundle.business.collectcard.allcard.CollectAllCardActivity;
import com.cytavel.advertbundle.business.collectcard.opencard.model.api.CollectCardRequest;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.advertbundle.ubt.AdClickBtnUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;

public class CollectCardPresenter extends AbstractPresenter implements CollectCardContract {

  private CollectCardContract.OpenCardView view;
  private String bikeNo;
  private String activityId;
  private CollectCardInfo cardInfo;

  /**
   * True from sending until success or failure, so a second openCard call in between does nothing.
   */
  private boolean requesting;

  public CollectCardPresenter(Context context, String bikeNo, String actiId, CollectCardContract.OpenCardView view) {
    super(context, view);
    this.view = view;
    this.bikeNo = bikeNo;
    this.activityId = actiId;
    UbtLogger.onEvent(context, AdPageViewUbtLogValues.PV_COLLECT_CARD_WINDOW);
  }

  @Override
  public void onFailed(int errCode, String msg) {
    super.onFailed(errCode, msg);
    // ERROR lets the view stop flipping after the current turn and allows a retry.
    view.setState(STATE_ERROR);
    requesting = false;
  }

  private void handleCardInfo(CollectCardInfo info) {
    requesting = false;
    view.setState(STATE_OPENED);
    cardInfo = info;
  }

  @Override
  public void openCard() {
    // With no bike number there is no request and no flip.
    if (TextUtils.isEmpty(bikeNo) || requesting) return;

    // The flip starts first, but the view reads the state only after a full turn, so LOADING is
    // set long before that.
    view.hideInfoAndFlip();
    requesting = true;
    view.setState(STATE_LOADING);

    new CollectCardRequest().setBikeNo(bikeNo).buildCmd(context, new RequestCallback<CollectCardInfo>(this) {
      @Override
      public void onApiSuccess(CollectCardInfo info) {
        handleCardInfo(info);
      }
    }).execute();

    UbtLogger.onEvent(context, AdClickBtnUbtLogValues.CLICK_COLLECT_CARD_OPEN.setAddition("活动id", activityId));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 101 matches the request code passed in openAllCards.
    if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      view.finish();
    }
  }

  @Override
  public void openAllCards() {
    view.fadeOutMain();
    CollectAllCardActivity.start(context, cardInfo, activityId, 101);
    view.finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    view = null;
  }

  /**
   * The codes start at 1, so the view's initial value of 0 means no request has been made yet.
   */
  public static final int STATE_LOADING = 1, STATE_OPENED = 2, STATE_ERROR = 3;
}

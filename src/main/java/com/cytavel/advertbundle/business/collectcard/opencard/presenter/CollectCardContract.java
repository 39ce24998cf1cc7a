/*
 * Defines the calls between the card-opening screen and its presenter. The view forwards taps and
 * results, and the presenter drives text visibility, the flip, the state code, the fade and
 * closing.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

public interface CollectCardContract extends Presenter {
  void openCard();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void openAllCards();

  interface OpenCardView extends LoadingView {
    void hideInfoAndFlip();

    void setState(int state);

    void fadeOutMain();

    void finish();
  }
}

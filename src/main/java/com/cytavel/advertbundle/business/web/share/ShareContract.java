/*
 * Defines the contract between a share presenter and its view. The presenter extends Presenter and
 * starts direct, event and ride shares, loads pages, handles direct-share taps and stops
 * screenshot listening. The view loads URLs, shows loading, can finish, and holds one primary
 * action with its label.
 */
package com.cytavel.advertbundle.business.web.share;

import com.cytavel.advertbundle.business.share.base.model.entity.DirectSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.EventSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.RideSharePro;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;

public interface ShareContract extends Presenter {
    /**
     * A callback the presenter builds and hands to the view through setPrimaryAction, for the view
     * to run later.
     */
    interface PendingAction {
        void perform();
    }

    interface ShareView extends LoadingView, FinishableView {
        void loadUrl(String url);
        void setPrimaryAction(PendingAction action);
        void setPrimaryActionText(String text);
    }

    void shareDirect(DirectSharePro params);

    /**
     * onlyFillChannel controls whether an empty channel in params may be filled from the channel
     * kept from an earlier event share.
     */
    void shareEvent(EventSharePro params, boolean onlyFillChannel);

    void shareRide(RideSharePro rideSharePro);

    void loadPage(String url);

    void handleDirectShareTap(DirectSharePro params);

    void stopScreenshotListening();
}

/*
 * Presenter contract for sharing. shareWithMode shares through one channel in a given style, and
 * getShareCore exposes the handler's ShareCore.
 */
package com.cytavel.advertbundle.business.share.base.presenter;

import com.talrelia.ckshare.ShareCore;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;

public interface ShareContract extends Presenter {
    void shareWithMode(int shareChannel, int shareStyle);

    ShareCore getShareCore();
}

/*
 * Declares the share presenter's calls. A caller configures it with initShare or
 * setShareTypeAndPro, may set the media type, and then calls startShare to run the share.
 */
package com.cytavel.advertbundle.business.share.presenter;

import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;

public interface SharePresenter extends Presenter {

    void initShare(SharePro sp, int businessType, String phone, String source);

    void startShare();

    void setShareTypeAndPro(int shareType, SharePro sharePro);

    void setShareMediaType(int shareMediaType);

}

/*
 * Runs a share session with no layout of its own. init reads the share settings from the launching
 * Intent into a SharePresenterImpl, and the first onResume starts the share. When the shareType
 * extra is -1 or absent, initShare sets up the channel-picker dialog path. Any other value goes
 * straight to that share type through setShareTypeAndPro.
 */
package com.cytavel.advertbundle.business.share;

import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.advertbundle.business.share.presenter.SharePresenter;
import com.cytavel.advertbundle.business.share.presenter.SharePresenterImpl;
import com.cytavel.advertbundle.business.share.base.presenter.ShareView;
import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.common.util.GsonUtils;

public class ShareActivity extends BaseActivity implements ShareView{

    // 分享状态
    private boolean shareStarted = false;
    private SharePresenter presenter;

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        int shareType = intent.getIntExtra("shareType", -1);
        // The media type defaults to 5 when the extra is missing, and it is applied on both
        // branches below.
        int shareMediaType = intent.getIntExtra("shareMediaType", 5);
        String sharePro = intent.getStringExtra("sharePro");
        int businessType = intent.getIntExtra("businessType", -1);
        String phone = intent.getStringExtra("phone");
        String source = intent.getStringExtra("source");
        presenter = new SharePresenterImpl(this, this);
        setPresenter(presenter);
        if (!TextUtils.isEmpty(sharePro)) {
            SharePro sp = GsonUtils.fromJson(sharePro, SharePro.class);
            if (shareType == -1) {
                presenter.initShare(sp, businessType, phone, source);
                presenter.setShareMediaType(shareMediaType);
            } else {
                presenter.setShareTypeAndPro(shareType,sp);
                presenter.setShareMediaType(shareMediaType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag keeps later resumes, such as the user coming back after leaving for the share
        // target, from starting a second share. It is set before the call, so it stays set even if
        // startShare fails.
        if (presenter != null && !shareStarted) {
            shareStarted = true;
            presenter.startShare();
        }
    }
}

/*
 * Provides the shared screen setup and the common view roles that presenters call on. onCreate
 * first gives EnvironmentManager the activity, then sets the layout and then runs init, so
 * subclasses can find their views in init. A presenter and a ButterKnife Unbinder given to the
 * screen are driven by its lifecycle and released in onDestroy. Loading, error, failure and
 * message calls all end in a lazily built loading dialog or a short toast.
 */
package com.cytavel.bundlelibrary.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.util.LoadingUtil;
import com.cytavel.environmentbundle.EnvironmentManager;

import butterknife.Unbinder;

/**
 * Base screen: onCreate gives EnvironmentManager the host's settings, sets the layout of
 * getContentView() (none for 0) and then calls init().
 * The presenter given to setPresenter follows the screen's resume, pause and destroy; the
 * unbinder is unbound on destroy. Loading is a progress dialog, messages are toasts.
 */
public abstract class BaseActivity extends Activity
        implements LoadingView, ErrorView, FailureCallback, MessageView, FinishableView {
    /**
     * Optional; set by the subclass, usually in init, and cleared after its onDestroy.
     */
    private Presenter presenter;
    private Unbinder unbinder;
    /**
     * Built on the first showLoading, so a screen that never loads never creates it.
     */
    private LoadingUtil loadingUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnvironmentManager.getInstance().init(this);
        // 0 means no layout, for a screen that sets its own view. getContentView is called twice,
        // so it should return the same value each time.
        if (getContentView() != 0) {
            setContentView(getContentView());
        }
        // Runs after setContentView, so findViewById and view binding work inside init.
        init();
    }

    protected abstract int getContentView();

    protected void init() {
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * Whether finish() closes the screen with the base fade-out; a screen with its own closing
     * animation answers false.
     */
    public boolean hasTransition() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        if (hasTransition()) {
            // Must come straight after finish. 0 means the next screen comes in with no animation
            // while this one fades out.
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before the window goes away, so it is not left attached to
        // a destroyed activity.
        hideLoading();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // super.onDestroy comes last, so the presenter and the unbinder are released while the
        // activity is still whole.
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (loadingUtil == null) {
            loadingUtil = new LoadingUtil(this);
        }
        loadingUtil.showLoading();
    }

    @Override
    public void hideLoading() {
        if (loadingUtil != null) {
            loadingUtil.hideLoading();
        }
    }

    /**
     * An empty message shows nothing.
     */
    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String msg) {
        // showError and onFailed act the same: the loading dialog closes and the message is shown,
        // and an empty message shows nothing.
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onFailed(int code, String msg) {
        hideLoading();
        showMessage(msg);
    }
}

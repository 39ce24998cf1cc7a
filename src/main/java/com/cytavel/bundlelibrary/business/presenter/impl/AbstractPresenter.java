/*
 * Stores the context and the view for subclasses and turns request failures into view feedback.
 * onDestroy, called by the screen's lifecycle, sets the destroyed flag and drops the view, so
 * later async results find view null. Subclasses should check isDestroy or view before they use
 * the view. The context is kept after destroy, so getString still works.
 */
package com.cytavel.bundlelibrary.business.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

/**
 * Base of the presenters: holds the context and the view until onDestroy, which marks the
 * presenter destroyed and detaches the view.
 */
public abstract class AbstractPresenter implements Presenter, FailureCallback {
    protected Context context;
    protected LoadingView view;
    /**
     * Once set it is never cleared; a presenter is not reused after onDestroy.
     */
    private boolean destroyed;

    public AbstractPresenter(Context context, LoadingView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * A failed request goes to the view's showError where the view is an ErrorView; otherwise it
     * ends the loading state and shows its message, if a view is still attached.
     */
    @Override
    public void onFailed(int code, String msg) {
        // An ErrorView gets showError, which in BaseActivity also closes the loading dialog. A
        // null view fails both checks, so a failure after destroy is dropped.
        if (view instanceof ErrorView) {
            ((ErrorView) view).showError(msg);
        } else if (view != null) {
            view.hideLoading();
            view.showMessage(msg);
        }
    }

    /**
     * Lets request callbacks that arrive after the screen is gone skip their work.
     */
    public boolean isDestroy() {
        return destroyed;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String formatString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * The context as an Activity, or null when the presenter was built on another context.
     */
    public Activity getActivity() {
        // Null for an application or service context, so callers must check before starting
        // activities.
        return context instanceof Activity ? (Activity) context : null;
    }

    public void detachView() {
        view = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The flag is set before the view is dropped, so any code that checks isDestroy sees the
        // presenter as destroyed from here on.
        destroyed = true;
        detachView();
    }
}

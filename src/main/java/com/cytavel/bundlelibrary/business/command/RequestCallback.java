/*
 * Holds the two ends of an API request: onApiSuccess for the data, and onFailed, which by default
 * passes the failure to the FailureCallback and does nothing without one.
 */
package com.cytavel.bundlelibrary.business.command;

import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;

/**
 * Receives the outcome of one API request on the main thread: the reply's data, or a failure that
 * goes on to the given FailureCallback (usually the presenter) unless overridden.
 */
public abstract class RequestCallback<T> {

    private final FailureCallback failureCallback;

    public RequestCallback(FailureCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    public abstract void onApiSuccess(T data);

    /**
     * Override this to handle a failure here instead of passing it on.
     */
    public void onFailed(int code, String msg) {
        if (failureCallback != null) {
            failureCallback.onFailed(code, msg);
        }
    }
}

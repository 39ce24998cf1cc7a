/*
 * Declares where a failed request's code and message are sent.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface FailureCallback {

    void onFailed(int code, String msg);
}

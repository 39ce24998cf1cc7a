/*
 * Declares the loading show and hide calls plus a message, which every presenter's view provides.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}

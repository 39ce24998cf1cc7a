/*
 * Declares a view that can close its loading state and show an error message.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface ErrorView extends LoadingView {

    void showError(String msg);
}

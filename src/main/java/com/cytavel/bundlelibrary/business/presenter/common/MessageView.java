/*
 * Declares a view that can show a short message.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface MessageView {

    void showMessage(String msg);
}

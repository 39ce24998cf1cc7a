/*
 * Lets a presenter close its screen and check whether it is already closing.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface FinishableView {

    void finish();

    boolean isFinishing();
}

/*
 * Declares the three lifecycle calls that a holding BaseActivity passes on to its presenter.
 */
package com.cytavel.bundlelibrary.business.presenter.base;

/**
 * The root of every presenter. The activity that holds it (BaseActivity.setPresenter) forwards its
 * own onResume, onPause and onDestroy.
 */
public interface Presenter {

    void onResume();

    void onPause();

    void onDestroy();
}

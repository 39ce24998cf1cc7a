/*
 * The view side of the share screen, combining the failure, loading, error and finishable roles
 * with no methods of its own. SharePresenter calls showMessage and finish through it.
 */
package com.cytavel.advertbundle.business.share.base.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

public interface ShareView extends FailureCallback, LoadingView, ErrorView, FinishableView {
}

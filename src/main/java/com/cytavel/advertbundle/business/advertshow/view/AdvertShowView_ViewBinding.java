/*
 * Binds an AdvertShowView's fields to views in its layout and releases them again. A constructor
 * looks up four required children by id, casts each to its declared type and stores it on the
 * target. unbind nulls those fields and the stored target, so one binding can be unbound only
 * once.
 */
package com.cytavel.advertbundle.business.advertshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;
import com.cytavel.bundlelibrary.business.view.WrapContentHeightViewPager;

public class AdvertShowView_ViewBinding implements Unbinder {
  private AdvertShowView target;

  @UiThread
  public AdvertShowView_ViewBinding(AdvertShowView target) {
    // The target itself is the source, so the lookups search its own children.
    this(target, target);
  }

  @UiThread
  public AdvertShowView_ViewBinding(AdvertShowView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.advert_content_vp, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.singleLltView = Utils.findRequiredViewAsType(source, R.id.advert_single_llt, "field 'singleLltView'", LinearLayout.class);
    target.bottomLltView = Utils.findRequiredViewAsType(source, R.id.advert_bottom_llt, "field 'bottomLltView'", LinearLayout.class);
    target.closeImgView = Utils.findRequiredViewAsType(source, R.id.advert_close, "field 'closeImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertShowView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.singleLltView = null;
    target.bottomLltView = null;
    target.closeImgView = null;
  }
}

/*
 * Binds the five TextView fields of a GiftPrizeAdapter.ViewHolder to views found by id under a
 * source view, and clears them again in unbind. Unbinding works once per binding; a second call
 * finds no target and throws.
 */
package com.cytavel.advertbundle.business.giftbag.prize.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class GiftPrizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftPrizeAdapter.ViewHolder target;

  @UiThread
  public GiftPrizeAdapter$ViewHolder_ViewBinding(GiftPrizeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not a
    // TextView, so a layout without any of these ids cannot be bound.
    target.moneyPrefixTV = Utils.findRequiredViewAsType(source, R.id.money_prefix, "field 'moneyPrefixTV'", TextView.class);
    target.moneyTV = Utils.findRequiredViewAsType(source, R.id.money, "field 'moneyTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
    target.validityDateTV = Utils.findRequiredViewAsType(source, R.id.validity_date, "field 'validityDateTV'", TextView.class);
    target.descTV = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftPrizeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyPrefixTV = null;
    target.moneyTV = null;
    target.titleTV = null;
    target.validityDateTV = null;
    target.descTV = null;
  }
}

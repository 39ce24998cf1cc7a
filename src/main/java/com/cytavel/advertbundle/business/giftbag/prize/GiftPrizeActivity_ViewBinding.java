/*
 * Finds GiftPrizeActivity's title and list views and wires its close and bag buttons to
 * onGiftPrizeClose and onGotoGiftPrize through debouncing click listeners. unbind undoes all of
 * this, and it can run only once.
 */
package com.cytavel.advertbundle.business.giftbag.prize;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class GiftPrizeActivity_ViewBinding implements Unbinder {
  private GiftPrizeActivity target;

  /**
   * Kept so unbind can remove this button's click listener.
   */
  private View view2131624117;

  private View view2131624118;

  @UiThread
  public GiftPrizeActivity_ViewBinding(final GiftPrizeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type,
    // naming the field in the message.
    target.titleTxtView = Utils.findRequiredViewAsType(source, R.id.gift_prize_title, "field 'titleTxtView'", TextView.class);
    target.prizeListView = Utils.findRequiredViewAsType(source, R.id.gift_prize_lv, "field 'prizeListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.gift_prize_close, "method 'onGiftPrizeClose'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGiftPrizeClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_prize_bag, "method 'onGotoGiftPrize'");
    view2131624118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotoGiftPrize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftPrizeActivity target = this.target;
    // The first unbind nulls target, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxtView = null;
    target.prizeListView = null;

    view2131624117.setOnClickListener(null);
    view2131624117 = null;
    view2131624118.setOnClickListener(null);
    view2131624118 = null;
  }
}

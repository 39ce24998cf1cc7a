/*
 * Connects CollectCardActivity's annotated fields to views inside the given source view. It routes
 * taps on the card image and the close button to onCardClick and onCloseClick through debouncing
 * listeners. unbind reverses this once: it nulls the fields, detaches both listeners, and throws
 * if it is called a second time.
 */
package com.cytavel.advertbundle.business.collectcard.opencard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class CollectCardActivity_ViewBinding implements Unbinder {
  private CollectCardActivity target;

  /**
   * Card image view, kept so unbind can remove its click listener.
   */
  private View view2131624108;

  /**
   * Close button view, kept for the same reason.
   */
  private View view2131624106;

  @UiThread
  public CollectCardActivity_ViewBinding(final CollectCardActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail if an id is absent or of the wrong type, so the layout must
    // contain all five views.
    target.titleTxtView = Utils.findRequiredViewAsType(source, R.id.collect_card_title, "field 'titleTxtView'", TextView.class);
    target.msgTxtView = Utils.findRequiredViewAsType(source, R.id.collect_card_msg, "field 'msgTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collect_card_img, "field 'cardImgView' and method 'onCardClick'");
    target.cardImgView = Utils.castView(view, R.id.collect_card_img, "field 'cardImgView'", ImageView.class);
    view2131624108 = view;
    // The debouncing listener drops a tap that arrives before the previous one is handled, which
    // limits repeated openCard calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick();
      }
    });
    target.mainRltView = Utils.findRequiredViewAsType(source, R.id.collect_card_main, "field 'mainRltView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.collect_card_close, "field 'closeImgView' and method 'onCloseClick'");
    target.closeImgView = Utils.castView(view, R.id.collect_card_close, "field 'closeImgView'", ImageView.class);
    view2131624106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectCardActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxtView = null;
    target.msgTxtView = null;
    target.cardImgView = null;
    target.mainRltView = null;
    target.closeImgView = null;

    view2131624108.setOnClickListener(null);
    view2131624108 = null;
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
  }
}

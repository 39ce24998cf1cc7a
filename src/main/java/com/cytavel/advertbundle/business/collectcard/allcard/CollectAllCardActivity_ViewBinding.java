/*
 * Connects CollectAllCardActivity's annotated fields and click handlers to its layout, and undoes
 * that on unbind. The constructor resolves each required view by id and casts it to the field's
 * type. The reward, share and close views also get debounced click listeners that call
 * onGotoRedbag, onCardShare and onCardClose. Those three views are kept in their own fields so
 * unbind can detach the listeners after nulling every activity field.
 */
package com.cytavel.advertbundle.business.collectcard.allcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class CollectAllCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it as its already-cleared
   * check.
   */
  private CollectAllCardActivity activity;

  private View redbagView;
  private View shareView;
  private View closeView;

  @UiThread
  public CollectAllCardActivity_ViewBinding(final CollectAllCardActivity activity, View source) {
    this.activity = activity;

    activity.logoImgView = Utils.findRequiredViewAsType(source, R.id.collect_card_logo, "field 'logoImgView'", ImageView.class);
    activity.logoHb = Utils.findRequiredViewAsType(source, R.id.collect_card_logo_hb, "field 'logoHb'", ImageView.class);
    activity.titleImgView = Utils.findRequiredViewAsType(source, R.id.collect_card_title_img, "field 'titleImgView'", ImageView.class);
    activity.titleTxtView = Utils.findRequiredViewAsType(source, R.id.collect_card_title, "field 'titleTxtView'", TextView.class);
    activity.msgTxtView = Utils.findRequiredViewAsType(source, R.id.collect_card_msg, "field 'msgTxtView'", TextView.class);
    activity.msgLltView = Utils.findRequiredViewAsType(source, R.id.collect_card_msg_llt, "field 'msgLltView'", LinearLayout.class);
    activity.cardLltView = Utils.findRequiredViewAsType(source, R.id.collect_cards_llt, "field 'cardLltView'", LinearLayout.class);
    activity.descTxtView = Utils.findRequiredViewAsType(source, R.id.collect_card_msg_desc, "field 'descTxtView'", TextView.class);
    // One lookup serves both the rewardTxtView field and the onGotoRedbag click, so the view is
    // found once and then cast.
    View view = Utils.findRequiredView(source, R.id.collect_card_redbag, "field 'rewardTxtView' and method 'onGotoRedbag'");
    activity.rewardTxtView = Utils.castView(view, R.id.collect_card_redbag, "field 'rewardTxtView'", TextView.class);
    redbagView = view;
    // DebouncingOnClickListener drops further clicks across all such listeners until it re-enables
    // on the next main-thread pass, so a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onGotoRedbag();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_card_share, "field 'cardShare' and method 'onCardShare'");
    activity.cardShare = Utils.castView(view, R.id.collect_card_share, "field 'cardShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onCardShare();
      }
    });
    // The close view has no field, only a handler, so it is kept just in closeView.
    view = Utils.findRequiredView(source, R.id.collect_card_close, "method 'onCardClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onCardClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectAllCardActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.logoImgView = null;
    activity.logoHb = null;
    activity.titleImgView = null;
    activity.titleTxtView = null;
    activity.msgTxtView = null;
    activity.msgLltView = null;
    activity.cardLltView = null;
    activity.descTxtView = null;
    activity.rewardTxtView = null;
    activity.cardShare = null;

    // The listeners reach the activity through their closures, so they are removed from the views
    // before the references are dropped.
    redbagView.setOnClickListener(null);
    redbagView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

/*
 * Fills a MessageInfoAdapter.ViewHolder's three view fields from its item view and clears them
 * again on unbind. The constructor does all the binding, so an instance exists only once its
 * holder is bound.
 */
package com.cytavel.advertbundle.business.messagelist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class MessageInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageInfoAdapter.ViewHolder target;

  @UiThread
  public MessageInfoAdapter$ViewHolder_ViewBinding(MessageInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, and puts the
    // quoted field name in the error message.
    target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.item_message_time, "field 'timeTxtView'", TextView.class);
    target.messageImgView = Utils.findRequiredViewAsType(source, R.id.item_message_img, "field 'messageImgView'", ImageView.class);
    target.titleTxtView = Utils.findRequiredViewAsType(source, R.id.item_message_title, "field 'titleTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageInfoAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of passing silently, because the target has already been
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTxtView = null;
    target.messageImgView = null;
    target.titleTxtView = null;
  }
}

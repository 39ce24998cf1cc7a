/*
 * Connects RedPacketOpenActivity to the views of its layout. It assigns the four view fields by id
 * and routes clicks on the packet image to the activity's open method. unbind clears those fields
 * and the click listener, and it may run only once.
 */
package com.cytavel.advertbundle.business.redpacket.open;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class RedPacketOpenActivity_ViewBinding implements Unbinder {
  private RedPacketOpenActivity target;

  private View redPacketOpenView;

  @UiThread
  public RedPacketOpenActivity_ViewBinding(final RedPacketOpenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    target.headView = Utils.findRequiredView(source, R.id.open_head_view, "field 'headView'");
    target.bottomView = Utils.findRequiredView(source, R.id.open_bottom_view, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.red_packet_open, "field 'visibleView' and method 'open'");
    // castView checks that the view really is an ImageView before it is stored in the field.
    target.visibleView = Utils.castView(view, R.id.red_packet_open, "field 'visibleView'", ImageView.class);
    // The clickable view is kept so unbind can remove its listener later.
    redPacketOpenView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // reaches open() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.open();
      }
    });
    target.popRltView = Utils.findRequiredViewAsType(source, R.id.red_packet_pop, "field 'popRltView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketOpenActivity target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.bottomView = null;
    target.visibleView = null;
    target.popRltView = null;

    redPacketOpenView.setOnClickListener(null);
    redPacketOpenView = null;
  }
}

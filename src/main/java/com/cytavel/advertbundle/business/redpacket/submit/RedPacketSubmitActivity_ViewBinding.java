/*
 * Looks up the activity's money, unit and share text views in a source view, assigns them to its
 * fields and routes clicks on the share view to onRedPacketShare; unbind clears all of it. The
 * share view is also kept in its own field so its listener can be detached after the target
 * reference is dropped.
 */
package com.cytavel.advertbundle.business.redpacket.submit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;

public class RedPacketSubmitActivity_ViewBinding implements Unbinder {
  private RedPacketSubmitActivity target;

  private View shareView;

  @UiThread
  public RedPacketSubmitActivity_ViewBinding(final RedPacketSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.moneyTxtView = Utils.findRequiredViewAsType(source, R.id.red_packet_submit_money, "field 'moneyTxtView'", TextView.class);
    target.unitTxtView = Utils.findRequiredViewAsType(source, R.id.red_packet_submit_money_unit, "field 'unitTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.red_packet_submit_share, "field 'shareTxtView' and method 'onRedPacketShare'");
    target.shareTxtView = Utils.castView(view, R.id.red_packet_submit_share, "field 'shareTxtView'", TextView.class);
    shareView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so rapid taps do not start
    // several shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedPacketShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketSubmitActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTxtView = null;
    target.unitTxtView = null;
    target.shareTxtView = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}

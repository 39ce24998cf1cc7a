/*
 * Binds the eight annotated view fields of SplashAdvertActivity by looking up each id in the
 * source view and checking its type, then clears them all on unbind. unbind can run only once. A
 * second call throws IllegalStateException because the target reference is already null. The ids
 * and types here must match the @BindView declarations and the layout.
 */
package com.cytavel.advertbundle.business.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.view.FullScreenView;

public class SplashAdvertActivity_ViewBinding implements Unbinder {
    private SplashAdvertActivity target;

    @UiThread
    public SplashAdvertActivity_ViewBinding(SplashAdvertActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the message
        // names the field.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
        target.adImageView = Utils.findRequiredViewAsType(source, R.id.ad_image_view, "field 'adImageView'", ImageView.class);
        target.adVideoView = Utils.findRequiredViewAsType(source, R.id.ad_custom_video_view,"field 'adVideoView'",FullScreenView.class);
        target.imgSoundSw = Utils.findRequiredViewAsType(source, R.id.img_sound_sw, "field 'imgSoundSw'", ImageView.class);
        target.logoLayout = Utils.findRequiredViewAsType(source, R.id.logo_layout, "field 'logoLayout'", RelativeLayout.class);
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.ad_label, "field 'labelTextView'", TextView.class);
        target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.ad_time_tv, "field 'timeTxtView'", TextView.class);
        target.adSkipLayout = Utils.findRequiredViewAsType(source, R.id.ad_skip_llt, "field 'adSkipLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashAdvertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail fast.
        this.target = null;

        // After this, the activity holds no views, and any later use of these fields from the
        // activity finds null.
        target.adLayout = null;
        target.adImageView = null;
        target.adVideoView = null;
        target.imgSoundSw = null;
        target.logoLayout = null;
        target.labelTextView = null;
        target.timeTxtView = null;
        target.adSkipLayout = null;
    }
}

package zz10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideDebugTest {
    @Test
    public void explore() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] d = {false};
        android.widget.ImageView iv = new android.widget.ImageView(host);
        com.bumptech.glide.Glide.with(host).load("http://127.0.0.1:1/p.png").listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            public boolean onException(Exception e, String m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean f) { System.out.println("EXC " + e); if (e != null) e.printStackTrace(System.out); d[0] = true; return false; }
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r, String m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean a, boolean b) { System.out.println("READY " + r); d[0] = true; return false; }
        }).override(8, 4).into(iv);
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 500 && !d[0]; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        com.cytavel.advertbundle.remote.operate.home.OperationView ov = new com.cytavel.advertbundle.remote.operate.home.OperationView(host);
        android.os.Bundle args = new android.os.Bundle();
        args.putString("optInfo", "{\"title\":\"t\",\"posPicUrl\":\"http://127.0.0.1:1/q.png\"}");
        ov.call("optInfo", args, null);
        android.view.View pic = ov.findViewById(com.cytavel.advertbundle.R.id.pic_top_spec_view);
        System.out.println("PIC " + pic.getLayoutParams().width + "x" + pic.getLayoutParams().height + " " + pic.getWidth());
        for (int i = 0; i < 200 && ov.getVisibility() == 0; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("OV " + ov.getVisibility() + " tag " + pic.getTag());
        System.out.println("DONE " + d[0] + " after " + (System.currentTimeMillis() - t0));
    }
}

/*
 * Plays a 14-frame explosion once, centred on a point, advancing one frame per draw call and then
 * setting isOver. The constructor loads frame 0 into srcBmp, and draw fetches each later frame
 * from resources as it goes. stop ends the animation early, and setPosition moves it.
 */
package com.cytavel.advertbundle.business.view.meteorshower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.cytavel.advertbundle.R;

/**
 * @desc 点击流星展示爆炸效果
 */

public class BoomSprite extends BaseSprite {
    /**
     * Frame drawable ids in playback order; the array length sets how many draw calls the
     * explosion lasts.
     */
    private static final int[] RED_RAIN_BOOM = new int[]{
            R.drawable.ad_red_rain_boom1, R.drawable.ad_red_rain_boom2,
            R.drawable.ad_red_rain_boom3, R.drawable.ad_red_rain_boom4,
            R.drawable.ad_red_rain_boom5, R.drawable.ad_red_rain_boom6,
            R.drawable.ad_red_rain_boom7, R.drawable.ad_red_rain_boom8,
            R.drawable.ad_red_rain_boom9, R.drawable.ad_red_rain_boom10,
            R.drawable.ad_red_rain_boom11, R.drawable.ad_red_rain_boom12,
            R.drawable.ad_red_rain_boom13, R.drawable.ad_red_rain_boom14,
    };
    private int frameIndex = 0;
    private Context context;

    public BoomSprite(Context context, int x, int y) {
        super(context, x, y);
        this.context = context;
        // Frame 0 is only stored in srcBmp; draw increments before loading, so it begins at frame
        // 1.
        srcBmp = fromIconList(context, frameIndex);
    }

    private Bitmap fromIconList(Context context, int frameIndex) {
        // The resource is looked up on every frame and must be a bitmap drawable, or the cast
        // throws.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(RED_RAIN_BOOM[frameIndex]);
        if (drawable != null) {
            return drawable.getBitmap();
        }
        return null;
    }


    @Override
    public void draw(Canvas canvas) {
        // A finished sprite draws nothing and keeps its index at 0.
        if (isOver) {
            frameIndex = 0;
            return;
        }
        // Trace: calls 1 to 13 draw frames 1 to 13, and call 14 sees index 13, sets isOver and
        // draws nothing.
        if (frameIndex == RED_RAIN_BOOM.length - 1) {
            frameIndex = 0;
            isOver = true;
            return;
        }
        canvas.save();
        Bitmap frame = fromIconList(context, ++frameIndex);
        if (frame != null) {
            // Centred on point; e.g. a 100 px wide frame at x 300 is drawn from x 250.
            canvas.drawBitmap(frame, point[0] - frame.getWidth() / 2,
                    point[1] - frame.getHeight() / 2, paint);
            canvas.restore();
        }
    }

    public void setPosition(int x, int y) {
        point[0] = x;
        point[1] = y;
    }

    @Override
    public void stop() {
        // Takes effect on the next draw, which also resets frameIndex.
        isOver = true;
    }
}

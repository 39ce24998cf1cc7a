/*
 * Falling, clickable red-rain sprite. The constructor picks one of three images at random, scales
 * it to a random width and places it through newPosition; LineAnimSprite's accelerated motion then
 * moves it. reset gives the sprite a fresh start position and zeroes time, so the same object can
 * fall again. updatePosition sets isOver once the bitmap is entirely past the left edge.
 */
package com.cytavel.advertbundle.business.view.meteorshower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytavel.advertbundle.R;
import com.cytavel.common.utils.DisplayHelper;

import java.util.Random;

public class MeteorSprite extends LineAnimSprite {
    private int[] mImgIds = new int[]{
            R.drawable.ad_red_rain_red1, R.drawable.ad_red_rain_red2,
            R.drawable.ad_red_rain_red3
    };
    private Random mRandom = new Random();

    public MeteorSprite(Context context, int x, int y) {
        super(context, x, y);
        clickable = true;
        //初始化流星的位图资源，并使用mRandom从数值中选择流星的样式
        int index = mRandom.nextInt(mImgIds.length);
        Bitmap tempBmp = BitmapFactory.decodeResource(context.getResources(), mImgIds[index]);
        // Width is 50 dp plus a random 0 to 14 dp; e.g. at density 3 that is 150 + 0..44 px, i.e.
        // 150 to 194 px.
        width = DisplayHelper.dp2px(context, 50) + mRandom.nextInt(DisplayHelper.dp2px(context, 15));
        srcBmp = scaleBmp(tempBmp, width, true);
        tempBmp.recycle();
        // Height comes from the scaled bitmap, so it follows the randomly chosen width.
        height = srcBmp.getHeight();
        //初始化流星位置
        point = newPosition(true, 0, 0);
    }

    @Override
    public void reset() {
        super.reset();
        point = newPosition(true, 0, 0);
        // Zeroing time restarts the acceleration, so the sprite falls slowly again at first.
        time = 0;
    }

    @Override
    protected void updatePosition() {
        super.updatePosition();
        //如果流星超出左边距，则结束
        if (point[0] + srcBmp.getWidth() < 0) {
            isOver = true;
        }
    }
}

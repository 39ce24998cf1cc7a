/*
 * Sprite moving under a constant acceleration (mAx, mAy): each draw advances time, adds
 * acceleration times time to the position, then draws srcBmp with its top-left corner at point.
 */
package com.cytavel.advertbundle.business.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;

public class LineAnimSprite extends BaseSprite {
    /**
     * 加速度，这里我们把它看成向量，分别用ax和ay表示
     */
    protected float mAx = 0,mAy = 0.3f;
    public LineAnimSprite(Context context, int x, int y) {
        super(context, x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Moving before drawing means even the first draw shows the sprite one step along.
        updatePosition();
        canvas.drawBitmap(srcBmp, point[0], point[1], paint);
        canvas.restore();
    }

    @Override
    public void recycle() {

    }

    /**
     * 重置
     */
    public void reset() {

    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        isOver = true;
    }
    /**
     * 更新流星位置
     */
    protected void updatePosition() {
        time++;
        // With mAy 0.3, steps add 0.3, 0.6 and 0.9, so y moves 1.8 after three draws while x, with
        // mAx 0, stays put.
        point[0] += (mAx * time);
        point[1] += (mAy * time);
    }
}

/*
 * Holds the state that every moving picture shares: its bitmap, its position, its size, a frame
 * counter and the flags for ended and tappable. MeteorShowerSurface reads point, width, height,
 * isOver and clickable to place each sprite and test taps, and calls draw once per frame on its
 * drawing thread. Subclasses place themselves with newPosition and size their picture with
 * scaleBmp. stop and recycle only set flags and drop the reference; nothing here frees bitmap
 * memory.
 */
package com.cytavel.advertbundle.business.view.meteorshower;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * One picture moved and drawn by MeteorShowerSurface, frame by frame.
 */
public abstract class BaseSprite {
    /**
     * The picture drawn each frame; null after recycle, so draw must not run on a recycled sprite.
     */
    protected Bitmap srcBmp;
    /**
     * Position (x, y) on the surface: the top-left corner for falling sprites, the centre for BoomSprite.
     */
    protected float[] point;
    /**
     * Anti-aliasing and bitmap filtering keep scaled pictures smooth when they are drawn at
     * fractional positions.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * The drawn size in pixels; newPosition and the surface's tap test both use width and height,
     * so they must be set before the sprite is placed.
     */
    protected int width;
    protected int height;
    /**
     * Frames drawn since the sprite (re)started.
     */
    protected int time;
    /**
     * Set by stop and recycle; the surface restarts a packet with this flag set and drops a burst
     * with it set.
     */
    protected boolean isOver;
    /**
     * Whether a tap on the sprite counts.
     */
    protected boolean clickable;

    public BaseSprite(Context context, int x, int y) {
        point = new float[]{x, y};
    }

    public abstract void draw(Canvas canvas);

    /**
     * Only marks the sprite as ended; the bitmap is kept, so the surface can restart the sprite on
     * the next frame.
     */
    public void stop() {
        isOver = true;
    }

    /**
     * Lets go of the picture. It is not recycled here, since it may be shared with the resource cache.
     */
    public void recycle() {
        isOver = true;
        srcBmp = null;
    }

    /**
     * src scaled to newWidth, keeping its aspect ratio; always a new bitmap, so the caller may recycle src.
     */
    protected Bitmap scaleBmp(Bitmap src, int newWidth, boolean filter) {
        // The height follows the aspect ratio, with the product taken before the division.
        // Example: a 200x100 source at newWidth 50 gives 100*50/200 = 25. The floor of 1 keeps a
        // very wide image from getting height 0, which createScaledBitmap rejects.
        int newHeight = Math.max(1, src.getHeight() * newWidth / src.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(src, newWidth, newHeight, filter);
        // createScaledBitmap can return the source itself when the size is unchanged, so a copy is
        // made to keep the promise that the result is never src.
        return scaled == src ? src.copy(Bitmap.Config.ARGB_8888, false) : scaled;
    }

    /**
     * With random, a place above the screen (the sprite wholly outside it) at a random height of up to one
     * screen and a random x where the sprite fits; otherwise (x, y).
     */
    protected float[] newPosition(boolean random, int x, int y) {
        if (!random) {
            return new float[]{x, y};
        }
        // Uses the system display size, not the view's size, so the range covers the whole screen
        // even when the surface is smaller.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example on a 1080x1920 screen with a 100x120 sprite: x is a whole number from 0 to 979
        // and y runs from -2039 to -120. When the sprite is wider than the screen, the Math.max
        // floor makes x always 0.
        return new float[]{(int) (Math.random() * Math.max(1, metrics.widthPixels - width)),
                -height - (int) (Math.random() * metrics.heightPixels)};
    }
}

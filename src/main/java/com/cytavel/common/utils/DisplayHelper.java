/*
 * Converts dp to pixels and reads the screen size and density bucket, all from the current
 * Resources' DisplayMetrics.
 */
package com.cytavel.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures from the context's display metrics.
 */
public class DisplayHelper {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 1 below xhdpi, 2 from xhdpi (density 2), 3 from xxhdpi (density 3): picks icon 1, 2 or 3.
     */
    public static int getDensityType(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // E.g. density 2.625 gives 2, 1.5 gives 1.
        return density >= 3 ? 3 : density >= 2 ? 2 : 1;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current configuration, so they swap with orientation.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Throttles clicks by time, keeping the last accepted click in one instance field, so one listener
 * set on several views throttles them together.
 */
package com.cytavel.bundlelibrary.business.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops any click coming within MIN_CLICK_INTERVAL ms of the last one it
 * passed on to onNoDoubleClick.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting at minus the interval lets the very first click pass, since now minus -500 is at
     * least 500 for any clock value.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks do not move the mark, e.g. clicks at 1000, 1300 and 1600 ms: 1000 passes,
        // 1300 is dropped (300 ms), 1600 passes (600 ms).
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

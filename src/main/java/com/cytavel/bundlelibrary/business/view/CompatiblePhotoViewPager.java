/*
 * Lets a pager hold pinch-zoomable pages by catching the IllegalArgumentException that the pager's
 * intercept step can throw on multi-touch.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable photo pages: the "pointerIndex out of range" a pinch can raise while
 * the pager intercepts is swallowed instead of crashing.
 */
public class CompatiblePhotoViewPager extends ViewPager {

    public CompatiblePhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Answering false leaves the event with the child page, so the pinch goes on instead
            // of being taken as a swipe.
            return false;
        }
    }
}

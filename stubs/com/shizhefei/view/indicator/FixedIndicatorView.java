// Stands in for shizhefei's ViewPagerIndicator library (com.shizhefei.view.indicator), which is not available:
// a row of tab views, one per page; the current page's tab is the selected one (View.setSelected).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout {

    private int currentItem;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per page of adapter, the tabs already shown handed back as convertView.
     */
    void setAdapter(IndicatorViewPager.IndicatorViewPagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, old, this);
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(tab, i);
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        setCurrentItem(currentItem);
    }

    void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }
}

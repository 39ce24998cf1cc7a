// Stands in for shizhefei's ViewPagerIndicator library (com.shizhefei.view.indicator), which is not available:
// a small replacement. The adapter's pages go into the ViewPager, one tab view per page into the indicator, and
// the selected tab follows the page.
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class IndicatorViewPager {

    private final FixedIndicatorView indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(FixedIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // Only a page change moves the tab selection in this stub, and tapping a tab does not
        // switch the page, unlike the library's IndicatorViewPager, where selecting a tab moves
        // the ViewPager to that page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        adapter.indicator = indicator;
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.setAdapter(adapter);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        indicator.setCurrentItem(item);
    }

    public static abstract class IndicatorViewPagerAdapter {

        private FixedIndicatorView indicator;
        /**
         * Page views taken out of the pager, handed back as convertView.
         */
        private final LinkedList<View> spareViews = new LinkedList<>();
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getViewForPage(position, spareViews.poll(), container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                spareViews.add((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // pages are built again after notifyDataSetChanged
                return POSITION_NONE;
            }
        };

        public abstract int getCount();

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (indicator != null) {
                indicator.setAdapter(this);
            }
        }
    }
}

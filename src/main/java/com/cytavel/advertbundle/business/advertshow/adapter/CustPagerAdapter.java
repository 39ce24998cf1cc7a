/*
 * Pages a caller-supplied list of prebuilt views in a ViewPager, adding and removing each view as
 * its own page object.
 */
package com.cytavel.advertbundle.business.advertshow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CustPagerAdapter extends PagerAdapter {
    private List<View> views;

    public void setViews(List<View> views) {
        this.views = views;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        // A null or empty list gives zero pages, so the pager asks instantiateItem for no page
        // until setViews supplies views.
        if (views == null || views.size() <= 0) {
            return 0;
        }
        return views.size();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
     * stale ones.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The view itself is the page key, so isViewFromObject matches by identity and destroyItem can
     * remove the page by casting it back to a View.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

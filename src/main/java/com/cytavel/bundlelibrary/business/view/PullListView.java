/*
 * Adds load-more paging to a ListView: the view listens to its own scroll events and runs
 * checkPull on each, which shows the footer progress bar and calls onPull once a scroll reaches
 * the last data row. The pulling flag blocks further calls until the host calls onPullFinish, and
 * noMoreData, set by onPullNoMoreData, blocks them for good, since nothing here clears it.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavel.advertbundle.R;

/**
 * A ListView that asks for more rows when the user scrolls to its last row: onPull fires once and
 * a progress footer shows until onPullFinish. After onPullNoMoreData the footer says so and it never
 * pulls again.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {
    private final ProgressBar footerProgress;
    private final TextView footerNoMore;
    private OnPullToRefreshListener pullListener;
    private boolean scrolling;
    private boolean pulling;
    private boolean noMoreData;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar sits in a wrapper, so the footer takes no room while the bar is gone.
        FrameLayout footer = new FrameLayout(context);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(GONE);
        footer.addView(footerProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        footerNoMore = new TextView(context);
        footerNoMore.setText(R.string.ad_pull_no_more);
        footerNoMore.setVisibility(GONE);
        footer.addView(footerNoMore, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added with no data and as not selectable, so taps on the footer do not count as item
        // clicks.
        addFooterView(footer, null, false);
        // The view is its own scroll listener; another setOnScrollListener call would replace it
        // and stop pulling.
        setOnScrollListener(this);
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        this.pullListener = listener;
    }

    public void onPullFinish() {
        pulling = false;
        footerProgress.setVisibility(GONE);
    }

    public void onPullNoMoreData() {
        noMoreData = true;
        onPullFinish();
        footerNoMore.setVisibility(VISIBLE);
        if (pullListener != null) {
            pullListener.onRefreshEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pulling needs a scroll in progress, so onScroll calls made while the list merely lays
        // out do not pull.
        scrolling = scrollState != SCROLL_STATE_IDLE;
        checkPull();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        checkPull();
    }

    private void checkPull() {
        // Index of the last data row, e.g. 2 headers, 10 rows and 1 footer give a count of 13 and
        // lastRow 11; requiring lastRow to be at least the header count keeps an empty list from
        // pulling.
        int lastRow = getCount() - getFooterViewsCount() - 1;
        if (scrolling && pullListener != null && !pulling && !noMoreData
                && lastRow >= getHeaderViewsCount() && getLastVisiblePosition() >= lastRow) {
            pulling = true;
            footerProgress.setVisibility(VISIBLE);
            pullListener.onPull();
        }
    }

    public interface OnPullToRefreshListener {

        void onPull();

        /**
         * Called with false once there is no more data to pull.
         */
        void onRefreshEnabled(boolean enabled);
    }
}

/*
 * Adds paging to a ListView: it installs a hidden footer and listens to its own scrolling, and
 * when scrolling stops at the end it shows the footer and calls the listener's onLoad once.
 * Further calls are held back until complateLoad clears the flag and hides the footer.
 */
package com.telrinor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinor.until.DipPx;

/**
 * ListView that asks its listener for the next page when it is scrolled to the end, showing a
 * loading footer until complateLoad().
 */
public class ListViewLoadMore extends ListView implements AbsListView.OnScrollListener {

    private TextView foot;
    private IsLoadingListener listener;
    /**
     * Set only in onScrollStateChanged and cleared only by complateLoad; show_foot changes the
     * footer's visibility without touching it.
     */
    private boolean isLoading = false;

    public ListViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        FrameLayout footer = new FrameLayout(context);
        foot = new TextView(context);
        foot.setText("正在加载...");
        foot.setGravity(Gravity.CENTER);
        int padding = DipPx.dip2px(context, 12);
        foot.setPadding(0, padding, 0, padding);
        foot.setVisibility(View.GONE);
        footer.addView(foot, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as not selectable and with no data, so the footer row takes no item clicks, yet it
        // still counts in getCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadingListener(IsLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so with 20 rows the end is position 20, the footer row
        // itself, which must be in view when scrolling comes to rest.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && listener != null
                && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            foot.setVisibility(View.VISIBLE);
            listener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void complateLoad() {
        isLoading = false;
        foot.setVisibility(View.GONE);
    }

    public void show_foot(boolean show) {
        foot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface IsLoadingListener {
        void onLoad();
    }
}

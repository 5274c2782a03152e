// Stand-in for RecyclerRefreshLayout (com.dinuscxj.refresh), written for this project because no registry serves it.
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one content child with a refresh view above it. Pulling the content down from its top
 * drags both; releasing past the refresh view's height starts a refresh and calls onRefresh.
 */
public class RecyclerRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;

    private View target;
    private View refreshView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private boolean releaseState;
    private float initialDownY;
    private int currentOffset;
    private final int touchSlop;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ProgressBar progressBar = new DefaultRefreshView(context);
        setRefreshView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshView(View view, LayoutParams layoutParams) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(refreshView, layoutParams);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            currentOffset = refreshHeight();
            status().refreshing();
        } else {
            currentOffset = 0;
            status().refreshComplete();
            status().reset();
        }
        requestLayout();
    }

    private IRefreshStatus status() {
        return (IRefreshStatus) refreshView;
    }

    private int refreshHeight() {
        int height = refreshView.getMeasuredHeight();
        return height > 0 ? height : (int) (50 * getResources().getDisplayMetrics().density);
    }

    private View target() {
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = target();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + currentOffset;
        View content = target();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        int refreshLeft = (getWidth() - refreshView.getMeasuredWidth()) / 2;
        refreshView.layout(refreshLeft, top - refreshView.getMeasuredHeight(),
                refreshLeft + refreshView.getMeasuredWidth(), top);
    }

    private boolean canPull() {
        View content = target();
        return isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    private void startDrag(float y) {
        dragging = true;
        releaseState = false;
        initialDownY = y;
        status().pullToRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - initialDownY > touchSlop) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (canPull() && ev.getY() - initialDownY > touchSlop) {
                        startDrag(ev.getY());
                    }
                    return true;
                }
                currentOffset = Math.max(0, (int) ((ev.getY() - initialDownY) * DRAG_RATE));
                boolean release = currentOffset >= refreshHeight();
                if (release != releaseState) {
                    releaseState = release;
                    if (release) {
                        status().releaseToRefresh();
                    } else {
                        status().pullToRefresh();
                    }
                }
                status().pullProgress(currentOffset, (float) currentOffset / refreshHeight());
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    releaseState = false;
                    // Release moves the content straight to the refresh height or back to the top,
                    // with no animation, whereas the library animates both moves.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && currentOffset >= refreshHeight()) {
                        setRefreshing(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        currentOffset = 0;
                        status().reset();
                        requestLayout();
                    }
                }
                return true;
        }
        return true;
    }

    /** Shown until the app sets its own refresh view. */
    private static class DefaultRefreshView extends ProgressBar implements IRefreshStatus {
        /**
         * This default view is a ProgressBar whose status methods have empty bodies, so it spins
         * the same way in every pull state, unlike the library's default view, which follows the
         * pull progress.
         */
        DefaultRefreshView(Context context) {
            super(context);
        }

        @Override public void reset() {
        }

        @Override public void refreshing() {
        }

        @Override public void refreshComplete() {
        }

        @Override public void pullToRefresh() {
        }

        @Override public void releaseToRefresh() {
        }

        @Override public void pullProgress(float pullDistance, float pullProgress) {
        }
    }
}

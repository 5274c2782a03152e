/*
 * Adds a full-width view of status-bar height to the top of the activity's decor view, hidden at
 * first. setStatusBarTintEnabled shows or hides that view, and setStatusBarTintResource gives it a
 * background, which puts a colour behind a translucent status bar.
 */
package com.telrinor.base;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrinor.until.ScreenUtils;

/**
 * Draws a coloured view behind a translucent status bar.
 */
public class SystemBarTintManager {

    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        // The decor view is a FrameLayout, so the FrameLayout params with TOP gravity below take
        // effect and pin the view to the top edge.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Below API 19 the view stays GONE even when enabled is true, because a translucent status
        // bar needs API 19.
        mStatusBarTintView.setVisibility(enabled && Build.VERSION.SDK_INT >= 19 ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}

// Stand-in for DachshundTabLayout (com.kekstudio.dachshundtablayout), written for this project because no registry serves it.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

/** A line of a set width, centred under the selected tab and no wider than it. */
public class KLineMoveIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float height;
    private float indicatorWidth;

    public KLineMoveIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        height = 2 * tabLayout.getResources().getDisplayMetrics().density;
        indicatorWidth = 30 * tabLayout.getResources().getDisplayMetrics().density;
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        tabLayout.invalidate();
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The line is drawn under the selected tab and jumps there when the selection changes,
        // whereas the library's indicator animates its move between tabs.
        int position = tabLayout.getSelectedTabPosition();
        if (position < 0 || tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        if (position >= strip.getChildCount()) {
            return;
        }
        View tab = strip.getChildAt(position);
        float width = Math.min(indicatorWidth, tab.getWidth());
        float centerX = strip.getLeft() + (tab.getLeft() + tab.getRight()) / 2f;
        float bottom = tabLayout.getHeight();
        canvas.drawRect(centerX - width / 2, bottom - height, centerX + width / 2, bottom, paint);
    }
}

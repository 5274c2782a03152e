// Stand-in for DachshundTabLayout (com.kekstudio.dachshundtablayout), written for this project because no registry serves it.
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.kekstudio.dachshundtablayout.indicators.AnimatedIndicatorInterface;

/**
 * A TabLayout that can draw its own indicator under the selected tab in place of the built-in one.
 */
public class DachshundTabLayout extends TabLayout {
    private AnimatedIndicatorInterface animatedIndicator;

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                invalidate();
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** Draws the indicator in place of TabLayout's own, in its default colour: the theme's colorAccent. */
    public void setAnimatedIndicator(AnimatedIndicatorInterface animatedIndicator) {
        this.animatedIndicator = animatedIndicator;
        TypedValue accent = new TypedValue();
        int color = Color.BLACK;
        if (getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, accent, true)) {
            color = accent.data;
        }
        animatedIndicator.setSelectedTabIndicatorColor(color);
        setSelectedTabIndicatorHeight(0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animatedIndicator != null) {
            animatedIndicator.draw(canvas);
        }
    }
}

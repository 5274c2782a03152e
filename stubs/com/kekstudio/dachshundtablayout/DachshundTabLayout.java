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
    private int selectedIndicatorColor = Color.BLACK;

    public DachshundTabLayout(Context context) {
        super(context);
        init();
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // Like TabLayout's own indicator, the colour defaults to the theme's colorAccent.
        TypedValue accent = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, accent, true)) {
            selectedIndicatorColor = accent.data;
        }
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

    public void setAnimatedIndicator(AnimatedIndicatorInterface animatedIndicator) {
        this.animatedIndicator = animatedIndicator;
        animatedIndicator.setSelectedTabIndicatorColor(selectedIndicatorColor);
        setSelectedTabIndicatorHeight(0);
        invalidate();
    }

    public int getSelectedIndicatorColor() {
        return selectedIndicatorColor;
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        super.setSelectedTabIndicatorColor(color);
        selectedIndicatorColor = color;
        if (animatedIndicator != null) {
            animatedIndicator.setSelectedTabIndicatorColor(color);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animatedIndicator != null) {
            animatedIndicator.draw(canvas);
        }
    }
}

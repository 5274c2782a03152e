package com.telrinor.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.telrinor.bean.Chatper;
import com.telrinor.book.datasource.DataSource;

import java.util.List;

/**
 * Cover-style turning: the page slides off to the left over the next page, or the previous page
 * slides in from the left over the current one, with a shadow at its edge.
 */
public class OverlappedWidget extends BaseReadView {
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55000000, 0x00000000});

    public OverlappedWidget(Context context, String bookId, List<Chatper> chapters, OnReadStateChangeListener listener) {
        super(context, bookId, chapters, listener);
    }

    public OverlappedWidget(Context context, DataSource dataSource, OnReadStateChangeListener listener) {
        super(context, dataSource, listener);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        float left;
        if (direction == NEXT) {
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
            left = offset;
            canvas.drawBitmap(mCurPageBitmap, left, 0, null);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            left = offset - mScreenWidth;
            canvas.drawBitmap(mNextPageBitmap, left, 0, null);
        }
        int edge = (int) (left + mScreenWidth);
        shadow.setBounds(edge, 0, edge + mScreenWidth / 25, mScreenHeight);
        shadow.draw(canvas);
    }

    @Override
    protected float getFlipDistance() {
        return mScreenWidth;
    }

    @Override
    protected long getTurnDuration() {
        return 300;
    }
}

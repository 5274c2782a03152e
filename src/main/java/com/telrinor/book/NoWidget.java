package com.telrinor.book;

import android.content.Context;
import android.graphics.Canvas;

import com.telrinor.bean.Chatper;

import java.util.List;

/**
 * Turning without animation: the page stays still while dragged and is replaced on release.
 */
public class NoWidget extends BaseReadView {

    public NoWidget(Context context, String bookId, List<Chatper> chapters, OnReadStateChangeListener listener) {
        super(context, bookId, chapters, listener);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
    }

    @Override
    protected float getFlipDistance() {
        return mScreenWidth;
    }

    @Override
    protected long getTurnDuration() {
        return 0;
    }
}

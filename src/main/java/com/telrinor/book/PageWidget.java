package com.telrinor.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.telrinor.bean.Chatper;

import java.util.List;

/**
 * Paper-like turning: the page folds along a vertical line, its turned-over part showing its
 * pale back, and uncovers the page beneath. The page's free edge follows the finger.
 */
public class PageWidget extends BaseReadView {
    private final Paint backPaint = new Paint();
    private final GradientDrawable foldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});
    private final GradientDrawable edgeShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x44000000, 0x00000000});

    public PageWidget(Context context, String bookId, List<Chatper> chapters, OnReadStateChangeListener listener) {
        super(context, bookId, chapters, listener);
        backPaint.setColor(0xaaffffff);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        Bitmap turning;
        Bitmap beneath;
        // x of the turning page's free edge, from mScreenWidth (flat) to -mScreenWidth (turned).
        float edge;
        if (direction == NEXT) {
            turning = mCurPageBitmap;
            beneath = mNextPageBitmap;
            edge = mScreenWidth + offset;
        } else {
            turning = mNextPageBitmap;
            beneath = mCurPageBitmap;
            edge = offset - mScreenWidth;
        }
        float fold = (edge + mScreenWidth) / 2;
        float flapLeft = Math.max(edge, 0);
        int shadowWidth = mScreenWidth / 20;

        canvas.drawBitmap(beneath, 0, 0, null);
        foldShadow.setBounds((int) fold, 0, (int) fold + shadowWidth, mScreenHeight);
        foldShadow.draw(canvas);

        // The flat part of the turning page.
        canvas.save();
        canvas.clipRect(0, 0, fold, mScreenHeight);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();

        // The turned-over part, mirrored about the fold.
        canvas.save();
        canvas.clipRect(flapLeft, 0, fold, mScreenHeight);
        canvas.save();
        canvas.translate(2 * fold, 0);
        canvas.scale(-1, 1);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();
        canvas.drawRect(flapLeft, 0, fold, mScreenHeight, backPaint);
        edgeShadow.setBounds((int) fold - shadowWidth, 0, (int) fold, mScreenHeight);
        edgeShadow.draw(canvas);
        canvas.restore();
    }

    @Override
    protected float getFlipDistance() {
        return 2 * mScreenWidth;
    }

    @Override
    protected long getTurnDuration() {
        return 400;
    }
}

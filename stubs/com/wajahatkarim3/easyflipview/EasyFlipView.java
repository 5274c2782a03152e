// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview), written for this project because no registry serves it.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two children: the first is the back side, the second the front. The front shows first;
 * flipTheView turns to the other side.
 */
public class EasyFlipView extends FrameLayout {
    private boolean flipOnTouch = true;
    private boolean showingFront = true;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void setFlipOnTouch(boolean flipOnTouch) {
        this.flipOnTouch = flipOnTouch;
    }

    public void flipTheView() {
        showingFront = !showingFront;
        showSide();
        // The new side turns in from edge-on.
        setRotationY(90);
        animate().rotationY(0).setDuration(300).start();
    }

    private void showSide() {
        if (getChildCount() < 2) {
            return;
        }
        View back = getChildAt(0);
        View front = getChildAt(1);
        front.setVisibility(showingFront ? VISIBLE : GONE);
        back.setVisibility(showingFront ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flipOnTouch && isEnabled()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                flipTheView();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Fades views in or out over 500 ms by animating their alpha; fading out also sets the view GONE
 * at the end, so it stops taking layout space.
 */
package com.telrinor.until;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    /**
     * Always starts from alpha 0 and does not touch visibility, so a view left GONE by hideView
     * stays hidden.
     */
    public static void showView( View v) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        oa.setDuration(500);
        oa.start();
    }


    public static void hideView( final View v ) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        oa.setDuration(500);
        oa.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
        oa.start();
    }


}

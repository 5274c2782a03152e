package com.telrinor.until;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class AppUtils {

    private static Context mContext;

    /**
     * Called first in MyApplicaton.onCreate. Constant reads getAppContext() when it loads, so
     * nothing may touch Constant before this.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Returns a mutated copy of the drawable drawn in argb, so other users of the same resource
     * keep their colours.
     */
    public static Drawable filterDrawableByColor(Resources resources, int drawableRes, int argb) {
        Drawable drawable = resources.getDrawable(drawableRes).mutate();
        drawable.setColorFilter(argb, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}

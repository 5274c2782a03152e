/*
 * Converts sizes and reads screen metrics through the application context from AppUtils. Reads the
 * system brightness and sets the window's brightness, both on a 0..100 scale, and toggles
 * keep-screen-on; these calls need an Activity because they act on its window or resolver.
 * getScreenBrightness2 gives a value in the form that setScreenBrightness takes.
 */
package com.telrinor.until;

import android.app.Activity;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Brightness values here are on the reader's 0..100 scale (its SeekBar max is 100).
 */
public class ScreenUtils {

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppUtils.getAppContext().getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: 2.6px
        // becomes 3 and 2.4px becomes 2.
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int getScreenWidth() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Full display height including system bars.
     */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the status and navigation bars, which getMetrics leaves out.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        // The framework dimension is looked up by name, and an id of 0 means it was not found, so
        // the method falls back to 0.
        int resourceId = AppUtils.getAppContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return AppUtils.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * The system brightness (0..255) scaled to 0..100.
     */
    public static int getScreenBrightness2(Activity activity) {
        // Starts at 255, so a missing setting reads as full brightness (100).
        int value = 255;
        try {
            value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Integer arithmetic rounds down: 128 gives 12800/255 = 50, and 255 gives 100.
        return value * 100 / 255;
    }

    public static void setBrightness(Activity activity, int brightness) {
        setScreenBrightness(brightness, activity);
    }

    /**
     * Sets this window's brightness only; the system setting is left alone. 0 is raised to 1 so
     * the screen never goes fully dark.
     */
    public static void setScreenBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window takes 0..1, so 50 becomes 0.5, and 0 is raised to 1, giving 0.01.
        lp.screenBrightness = Math.max(brightness, 1) / 100f;
        // The attributes object is a copy until it is written back here, so the change only shows
        // after this call.
        activity.getWindow().setAttributes(lp);
    }

    public static void setScreenAlwaysOn(boolean on, Activity activity) {
        if (on) {
            // The flag holds only while this window is shown, and it ends with the activity.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}

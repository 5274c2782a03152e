package com.telrinor.until;

import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses one Toast, so a new message replaces the one on screen instead of queueing behind it.
     */
    public static void showSingleToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(AppUtils.getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }
}

/*
 * Builds a dialog that shows only a spinning ProgressBar, through the instance factory.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

/**
 * Loading dialog: a spinner on a transparent window.
 */
public class CustomDialog extends AppCompatDialog {

    public static CustomDialog instance(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window background leaves only the spinner visible, without the dialog's
        // usual frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    public CustomDialog(Context context) {
        super(context);
    }
}

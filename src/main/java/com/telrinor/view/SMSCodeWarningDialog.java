/*
 * Builds a warning dialog from the dialog_smscodewarning layout with a transparent window
 * background, so only the layout's own shapes show, and wires its done button to dismiss it.
 * cereta returns the dialog unshown, so the caller must call show().
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.telrinor.R;

public class SMSCodeWarningDialog extends AppCompatDialog {

    public static SMSCodeWarningDialog cereta(Context context) {
        final SMSCodeWarningDialog dialog = new SMSCodeWarningDialog(context);
        dialog.setContentView(R.layout.dialog_smscodewarning);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public SMSCodeWarningDialog(Context context) {
        super(context);
    }
}

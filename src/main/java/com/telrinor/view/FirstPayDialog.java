/*
 * Builds a dialog from a layout with two controls. Close simply dismisses it. The main button
 * opens PayActivity from the dialog's context and then dismisses the dialog.
 */
package com.telrinor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.telrinor.R;
import com.telrinor.home.PayActivity;

public class FirstPayDialog extends AppCompatDialog {

    static public FirstPayDialog cereta(Context context) {
        final FirstPayDialog dialog = new FirstPayDialog(context);
        // The layout must be set before the findViewById calls below, or they would find no views.
        dialog.setContentView(R.layout.dialog_first_pay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit Intent aimed at PayActivity within this app.
                Intent intent = new Intent();
                intent.setClass(dialog.getContext(), PayActivity.class);
                dialog.getContext().startActivity(intent);
                // The dialog is dismissed only after the activity has been started, so it does not
                // stay on screen behind the payment page.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public FirstPayDialog(Context context) {
        super(context);
    }
}

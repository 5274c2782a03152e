/*
 * Shows a non-cancelable dialog from the dialog_novice layout on a transparent window background.
 * The only way it closes here is the done button, whose click dismisses it.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;

public class NoviceDialog extends AppCompatDialog {

    /**
     * Builds the dialog fully. ButterKnife.bind must come after setContentView so the done view
     * exists when its click is wired.
     */
    public static NoviceDialog cereta(Context context) {
        NoviceDialog dialog = new NoviceDialog(context);
        dialog.setContentView(R.layout.dialog_novice);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The back key and outside touches no longer close it, which leaves done as the exit.
        dialog.setCancelable(false);
        ButterKnife.bind(dialog);
        return dialog;
    }

    public NoviceDialog(Context context) {
        super(context);
    }

    @OnClick(R.id.done)
    void onDone() {

        dismiss();

    }
}

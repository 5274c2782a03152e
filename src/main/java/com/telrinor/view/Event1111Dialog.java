/*
 * Shows a dialog with a transparent window background that cannot be cancelled: its close view
 * dismisses it and its button opens the pay screen. cereta sets the content and binds the clicks,
 * so dialogs should come from it rather than from the bare constructor.
 */
package com.telrinor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.home.PayActivity;

public class Event1111Dialog extends AppCompatDialog {

    static public Event1111Dialog cereta(Context context) {
        Event1111Dialog dialog = new Event1111Dialog(context);
        dialog.setContentView(R.layout.dialog_1111);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps no longer close it; only the close view does.
        dialog.setCancelable(false);
        ButterKnife.bind(dialog);
        return dialog;
    }

    public Event1111Dialog(Context context) {
        super(context);
    }

    @OnClick(R.id.close)
    void onDone() {
        dismiss();
    }

    @OnClick(R.id.button)
    void onButton() {
        Intent intent = new Intent();
        intent.setClass(getContext(), PayActivity.class);
        // The dialog is left open while the pay screen starts.
        getContext().startActivity(intent);
    }
}

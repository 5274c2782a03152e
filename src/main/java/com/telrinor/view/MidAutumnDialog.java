/*
 * Shows a dialog with a transparent background that cannot be cancelled: the close view dismisses
 * it, and the button opens a web screen at a fixed page address. cereta sets the content and binds
 * the clicks, so dialogs should be built through it rather than the bare constructor.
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
import com.telrinor.home.WebActivity;

public class MidAutumnDialog extends AppCompatDialog {

    static public MidAutumnDialog cereta(Context context) {
        MidAutumnDialog dialog = new MidAutumnDialog(context);
        dialog.setContentView(R.layout.dialog_mid_autumn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close it; only the close view does.
        dialog.setCancelable(false);
        ButterKnife.bind(dialog);
        return dialog;
    }

    public MidAutumnDialog(Context context) {
        super(context);
    }

    @OnClick(R.id.close)
    void onDone() {
        dismiss();
    }

    @OnClick(R.id.button)
    void onButton() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivity.class);
        // The web screen reads the address from the url extra; the dialog stays open afterward.
        intent.putExtra("url", "https://m.reader.example/mid_autumn_turntable");
        getContext().startActivity(intent);
    }
}

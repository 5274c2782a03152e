/*
 * Shows a sign-in result dialog with a streak count and a result value. cereta builds and binds
 * it, setup fills the texts in, and the done button dismisses it.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;

public class SigninResultDialog extends AppCompatDialog {
    @Bind(R.id.countText)
    TextView countText;
    @Bind(R.id.resultText)
    TextView resultText;

    /**
     * Binding follows setContentView so the fields point at inflated views; the dialog stays
     * cancelable.
     */
    public static SigninResultDialog cereta(Context context) {
        SigninResultDialog dialog = new SigninResultDialog(context);
        dialog.setContentView(R.layout.dialog_signinresult);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ButterKnife.bind(dialog);
        return dialog;
    }

    public SigninResultDialog(Context context) {
        super(context);
    }

    /**
     * For example, setup(7, 20) shows "连续签到7天" and "20". It must be called after cereta, or the
     * fields are still null.
     */
    public void setup(int count, int result) {
        countText.setText(String.format("连续签到%d天", count));
        resultText.setText(String.valueOf(result));
    }

    @OnClick(R.id.done)
    void onDone() {
        dismiss();
    }
}

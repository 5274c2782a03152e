/*
 * Shows a non-cancelable warning dialog for wifi upload from its layout. Its text and button are
 * exposed as public fields, and no click handling is bound here.
 */
package com.telrinor.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrinor.R;

public class WIFIUploadWarningDialog extends AppCompatDialog {

    /**
     * Public so callers can set the message and attach an action to the button.
     */
    @Bind(R.id.text)
    public TextView textView;
    @Bind(R.id.button)
    public TextView buttonView;

    public static WIFIUploadWarningDialog cereta(Context context) {
        WIFIUploadWarningDialog dialog = new WIFIUploadWarningDialog(context);
        dialog.setContentView(R.layout.dialog_wifiuploadwarning);
        // The back key and outside touches cannot close it, so it closes only through code that
        // calls dismiss.
        dialog.setCancelable(false);
        ButterKnife.bind(dialog);
        return dialog;
    }

    public WIFIUploadWarningDialog(Context context) {
        super(context);
    }

}

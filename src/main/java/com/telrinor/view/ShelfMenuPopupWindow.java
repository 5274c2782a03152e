/*
 * Shows the bookshelf menu as a wrap-sized popup with a transparent background. One
 * caller-supplied listener handles its four items: edit, list mode, history and wifi upload.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telrinor.R;

public class ShelfMenuPopupWindow extends PopupWindow {
    public ShelfMenuPopupWindow(Context context) {
        super(context);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The null root means the layout's own root parameters are not applied, and the popup's
        // width and height settings size it instead.
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_shelfmenu, null));
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOutsideTouchable(false);
        // Focusable lets the popup take key input, and with the background set above, the back key
        // can dismiss it.
        setFocusable(true);
    }

    /**
     * All four items share one listener, which has to tell them apart by view id. Calling this
     * again replaces the previous listener on each.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.edit).setOnClickListener(listener);
        getContentView().findViewById(R.id.listmode).setOnClickListener(listener);
        getContentView().findViewById(R.id.history).setOnClickListener(listener);
        getContentView().findViewById(R.id.wifiupload).setOnClickListener(listener);
    }
}

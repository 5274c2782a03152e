/*
 * Hosts template views inside the LinearLayout from its own inflated layout. addTemplateView9
 * appends one view after the last, and reset removes all of them so the container can be filled
 * again.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrinor.R;

public class TemplateView9Layout extends FrameLayout {


    LinearLayout linearLayout;

    public TemplateView9Layout(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemplayout_view9,this,true);
        linearLayout = findViewById(R.id.linearLayout);
    }

    public void addTemplateView9(TemplateView view) {
        linearLayout.addView(view);
    }

    public void reset() {
        linearLayout.removeAllViews();
    }


}

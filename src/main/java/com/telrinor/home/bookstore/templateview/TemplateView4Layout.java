/*
 * Container with two frames that each hold one template view; addTemplateView4 fills them in order
 * and reset empties both.
 */
package com.telrinor.home.bookstore.templateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.telrinor.R;

public class TemplateView4Layout extends FrameLayout {
    FrameLayout layout1;
    FrameLayout layout2;

    public TemplateView4Layout(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bookstoretemplayout_view4, this, true);
        layout1 = (FrameLayout) findViewById(R.id.layout1);
        layout2 = (FrameLayout) findViewById(R.id.layout2);
    }

    public void addTemplateView4(TemplateView templateView) {
        // The first empty frame takes the view; when both frames are occupied the call does
        // nothing, so a third view is not added until reset runs.
        if (layout1.getChildCount() == 0) {
            layout1.addView(templateView);
        } else if (layout2.getChildCount() == 0) {
            layout2.addView(templateView);
        }
    }

    public void reset() {
        layout1.removeAllViews();
        layout2.removeAllViews();
    }
}

/*
 * Binds the WiFi upload screen's address label, status text and status image onto a
 * WIFIUploadActivity after the base binder has run. It also wires the copy button to onCopyClicked
 * through a debouncing listener. unbind calls the base unbind and then nulls the three view
 * fields; the copy button is never kept in a field.
 */
package com.telrinor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity$$ViewBinder;

public class WIFIUploadActivity$$ViewBinder<T extends WIFIUploadActivity> extends BaseTitleActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The layout id is iptext while the field is ipText; the description string names the
        // field and is used only in the missing-view error.
        target.ipText = finder.castView((View) finder.findRequiredView(source, R.id.iptext, "field 'ipText'"), R.id.iptext, "field 'ipText'");
        target.statusText = finder.castView((View) finder.findRequiredView(source, R.id.statusText, "field 'statusText'"), R.id.statusText, "field 'statusText'");
        target.statusImage = finder.castView((View) finder.findRequiredView(source, R.id.statusImage, "field 'statusImage'"), R.id.statusImage, "field 'statusImage'");
        view = (View) finder.findRequiredView(source, R.id.copy, "method 'onCopyClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCopyClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.ipText = null;
        target.statusText = null;
        target.statusImage = null;
    }
}

/*
 * Serves as the header of a pull-to-refresh widget, switching one image as the refresh moves
 * through its states. refresh1 shows while pulling, refresh2 while refreshing, and refresh3 when
 * idle, reset or complete. Pull progress and the release step change nothing.
 */
package com.telrinor.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dinuscxj.refresh.IRefreshStatus;
import com.telrinor.R;

public class RefreshView extends FrameLayout implements IRefreshStatus {
    private ImageView imageView;

    public RefreshView(@NonNull Context context) {
        super(context);

        // Attaches the layout to this FrameLayout, so the image view can be found right after.
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.refresh3);
    }

    @Override public void reset() {
        imageView.setImageResource(R.drawable.refresh3);
    }

    /**
     * Left empty, so the image does not track pull distance.
     */
    @Override public void pullProgress(float progress, float pullY) {

    }

    @Override public void pullToRefresh() {
        imageView.setImageResource(R.drawable.refresh1);
    }

    @Override public void releaseToRefresh() {

    }

    @Override public void refreshing() {
        imageView.setImageResource(R.drawable.refresh2);
    }

    @Override public void refreshComplete() {
        imageView.setImageResource(R.drawable.refresh3);
    }

}

// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project because no registry serves it.
// The share and login services are not rebuilt: every request reports that it was cancelled.
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail, given as a URL or a drawable resource. */
public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}

// Stand-in for banner (com.youth.banner), written for this project because no registry serves it.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

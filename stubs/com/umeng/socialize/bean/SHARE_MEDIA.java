// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project because no registry serves it.
// The share and login services are not rebuilt: every request reports that it was cancelled.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}

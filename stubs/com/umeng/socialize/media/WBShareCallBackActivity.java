// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project because no registry serves it.
// The share and login services are not rebuilt: every request reports that it was cancelled.
package com.umeng.socialize.media;

import android.app.Activity;

/** The activity Weibo returns to after a share; with no Weibo share there is nothing for it to do. */
public class WBShareCallBackActivity extends Activity {
}

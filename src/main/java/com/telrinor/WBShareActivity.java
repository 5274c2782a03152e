/*
 * Takes all behavior from UMShare's WBShareCallBackActivity, adding nothing.
 */
package com.telrinor;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

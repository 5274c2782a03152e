/*
 * Gives the gift-pack redemption record screen its title, its layout and a back action that
 * finishes the activity.
 */
package com.telrinor.home;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;

public class GiftRecordActivity extends BaseTitleActivity {

    @Override
    public String title() {
        return "礼包兑换记录";
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_record;
    }

    @Override
    public void initDatas() {

    }
}

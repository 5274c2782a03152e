/*
 * Shows the activity_gift_record layout through BaseFragment, and initDatas loads nothing, so the
 * page stays as the layout defines it.
 */
package com.telrinor.home;

import com.telrinor.R;
import com.telrinor.base.BaseFragment;

/**
 * 礼物记录
 *
 */

public class gift_record_fragment extends BaseFragment {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_gift_record;
    }

    @Override
    public void initDatas() {


    }


}

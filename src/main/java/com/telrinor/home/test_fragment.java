/*
 * Reports the fragment_test layout and loads no data in initDatas.
 */
package com.telrinor.home;

import com.telrinor.R;
import com.telrinor.base.BaseFragment;

public class test_fragment extends BaseFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_test;
    }

    @Override
    public void initDatas() {

    }

}

package com.telrinor.home;

/**
 * 年卡季卡: the long privilege periods, bought through the privilege order screen.
 */
public class YearRechargeActivity extends OpenPrivilegeActivity {

    @Override
    public String title() {
        return "年卡季卡";
    }
}

package com.telrinor.login;

import com.telrinor.home.MessageWebActivity;

/**
 * The user agreement: MessageWebActivity's page for the "url" extra, under its own title.
 */
public class UserAgreementAcitivity extends MessageWebActivity {

    @Override
    public String title() {
        return "用户协议";
    }
}

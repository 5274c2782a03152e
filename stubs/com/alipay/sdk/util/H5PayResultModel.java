// Stand-in for the Alipay SDK (com.alipay.sdk), written for this project because no registry serves a version with h5Pay.
// Payment is not rebuilt: every payment answers unpaid (result code "6001", cancelled by the user).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode;
    private String returnUrl;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}

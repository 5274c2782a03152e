// Stand-in for the Alipay SDK (com.alipay.sdk), written for this project because no registry serves a version with h5Pay.
// Payment is not rebuilt: every payment answers unpaid (result code "6001", cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** An Alipay H5 cashier URL is handed back as the order; any other URL gives "". */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return url;
        }
        return "";
    }

    /** Never pays: the result is "6001" with no return URL. */
    public H5PayResultModel h5Pay(String orderInfo, boolean isShowLoading) {
        H5PayResultModel result = new H5PayResultModel();
        result.setResultCode("6001");
        result.setReturnUrl("");
        return result;
    }
}

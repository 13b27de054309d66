// Billing stand-in for Alipay's PayTask: no payment is made, and every order answers as cancelled
// by the user.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Always returns the cancelled (unpaid) result, whatever the order.
     */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once, unlike Alipay's PayTask, which blocks until its payment page closes.
        return CANCELLED;
    }
}

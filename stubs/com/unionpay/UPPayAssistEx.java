// Stand-in for the UnionPay payment SDK's UPPayAssistEx (not served; a payment service): no
// payment screen is opened and no payment is made, so the order stays unpaid. startPay returns
// PLUGIN_NOT_FOUND and no pay_result comes back to the caller.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** startPay's answer: there is no payment plugin. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}

// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx, not served by any
// registry). UnionPay is a billing service: the payment is made only inside the UnionPay
// payment app, and there is none here. startPay therefore starts nothing and returns
// PLUGIN_NOT_FOUND; the caller gets no pay_result, so the order stays unpaid. It never
// reports success.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    /** The payment app is missing: nothing was started. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.w("UPPayAssistEx", "no UnionPay payment app, order " + orderInfo + " not paid");
        return PLUGIN_NOT_FOUND;
    }
}

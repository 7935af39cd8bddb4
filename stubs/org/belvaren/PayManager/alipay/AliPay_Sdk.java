/*
 * Stand-in for the Alipay SDK. Alipay cannot be reached here: the pay handler gets a failure
 * (what -1, with the reason) unless a test's own call to setPaid says otherwise (what 1, with
 * the order number).
 */
package org.belvaren.PayManager.alipay;

import android.content.Context;
import android.os.Handler;

import org.belvaren.PayManager.Util.Pay_Constant;

public class AliPay_Sdk {
    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void goAliPay(Context context, String subject, String body, String price, Handler payHandler) {
        if (paid)
            payHandler.obtainMessage(1, Pay_Constant.getOrderId()).sendToTarget();
        else
            payHandler.obtainMessage(-1, "Alipay is not reachable").sendToTarget();
    }
}

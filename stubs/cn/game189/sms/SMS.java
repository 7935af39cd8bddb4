/*
 * Stand-in for the China Telecom SMS billing SDK. No SMS is sent here: it answers unpaid unless a
 * test's own call to setPaid says otherwise.
 */
package cn.game189.sms;

import android.app.Activity;

public class SMS {
    public static final int SMS_FAIL = 1;

    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeCode, String tip, String okInfo) {
        if (paid)
            listener.smsOK(feeName);
        else
            listener.smsFail(feeName, SMS_FAIL);
        return paid;
    }
}

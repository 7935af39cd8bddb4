/*
 * Stand-in for the China Unicom SMS billing SDK. No SMS is sent here: it answers unpaid (result 2)
 * unless a test's own call to setPaid says otherwise (result 1).
 */
package com.multimode_billing_sms.ui;

import android.content.Context;

public class MultiModePay {

    public interface SMSCallBack {
        void SmsResult(int InterfaceID, String describe);

        void ButtonCLick(int InterfaceID);
    }

    private static final MultiModePay instance = new MultiModePay();
    private boolean paid = false;
    private boolean enableSend = false;

    public static MultiModePay getInstance() {
        return instance;
    }

    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setEnableSend(boolean enable) {
        enableSend = enable;
    }

    public void sms(Context context, String company, String servicePhone, String gameName, String propsName,
            String money, String smsCode, SMSCallBack callback) {
        if (paid && enableSend)
            callback.SmsResult(1, "paid");
        else
            callback.SmsResult(2, "not paid");
    }

    public void DismissProgressDialog() {
    }
}

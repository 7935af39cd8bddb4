/* Stand-in for the Alipay SDK's secure payer: the secure-pay service is not here, so no payment starts. */
package org.belvaren.PayManager.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        return false;
    }
}

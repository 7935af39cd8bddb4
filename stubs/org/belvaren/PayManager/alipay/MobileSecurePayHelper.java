/* Stand-in for the Alipay SDK's check for the secure-pay app, through the package manager. */
package org.belvaren.PayManager.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {
    public static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

    private final Context context;

    public MobileSecurePayHelper(Context context) {
        this.context = context;
    }

    public boolean detectMobile_sp() {
        try {
            context.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Reads telephony facts through the TelephonyManager system service, looked up anew on each call.
 */
package org.belvaren.PayManager.Util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * IMEI and SIM operator from the TelephonyManager.
 */
public class SimInfoUnity_mo9 {
	public static String getIMEI(Context context) {
		try {
			// Without the phone-state permission this throws SecurityException; it can also return
			// null; both become "".
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSimOperator(Context context) {
		// No empty-string fallback here, unlike getIMEI.
		return telephony(context).getSimOperator();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}

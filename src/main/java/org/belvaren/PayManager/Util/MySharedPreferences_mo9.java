/*
 * Keeps one static SharedPreferences handle that every call uses; init_SP_Instance must run first,
 * or the other methods throw NullPointerException.
 */
package org.belvaren.PayManager.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences at a time, chosen by init_SP_Instance.
 */
public class MySharedPreferences_mo9 {
	private static SharedPreferences preferences;

	public static void init_SP_Instance(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void put_String(String key, String value) {
		// commit writes synchronously; its boolean result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	public static String get_String(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}

/*
 * Passes tag, message and error straight on to android.util.Log at info and error level.
 */
package com.zaldelix.zframework.utils;

import android.util.Log;

public class ZLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}

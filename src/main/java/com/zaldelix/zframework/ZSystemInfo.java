/*
 * Answers device and package questions through the Context given at construction; getLocaleStatic
 * needs no instance and reads the default Locale.
 */
package com.zaldelix.zframework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Locale;

/**
 * Device and package facts for the game and the analytics.
 */
public class ZSystemInfo {
    protected Context context;

    public ZSystemInfo(Context context) {
        this.context = context;
    }

    /**
     * Two-letter language of the device; Portuguese is reported as "br".
     */
    public static String getLocaleStatic() {
        String language = Locale.getDefault().getLanguage();
        // Only the language is compared, never the region: pt_BR and pt_PT both give "br", while
        // de_DE gives "de".
        return "pt".equals(language) ? "br" : language;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            // Flag 0 asks for no extra package details; only versionName from the manifest is
            // used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so an unknown version comes back as the empty
            // string.
            return "";
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

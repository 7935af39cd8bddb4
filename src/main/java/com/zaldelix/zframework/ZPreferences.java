package com.zaldelix.zframework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences of the game.
 */
public class ZPreferences {
    protected SharedPreferences preferences;

    public ZPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringForKey(String key) {
        // A missing key and a stored empty string both come back empty, so callers cannot tell
        // them apart.
        return preferences.getString(key, "");
    }

    /**
     * Writes what is pending to disk.
     */
    public void flush() {
        preferences.edit().commit();
    }
}

/* Stand-in for the China Mobile SDK's resource helper: string resources by name. */
package cn.telvebex.sdk.util;

import android.content.Context;

public class ResourceHelper {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static CharSequence getText(String name) {
        return context.getText(id(name));
    }

    public static String getString(String name) {
        return context.getString(id(name));
    }

    private static int id(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

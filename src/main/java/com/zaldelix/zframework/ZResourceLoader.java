package com.zaldelix.zframework;

import android.app.Activity;

/**
 * Resource access for the native game.
 */
public class ZResourceLoader {
    protected Activity activity;
    protected ZView view;

    /**
     * Holds the activity and the view, so it must not outlive them.
     */
    public ZResourceLoader(Activity activity, ZView view) {
        this.activity = activity;
        this.view = view;
    }
}

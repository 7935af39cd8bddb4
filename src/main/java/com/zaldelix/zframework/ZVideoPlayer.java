package com.zaldelix.zframework;

import android.app.Activity;

/**
 * Video playback for the native game.
 */
public class ZVideoPlayer {
    protected Activity activity;

    /**
     * Holds the activity, so it must not outlive the activity.
     */
    public ZVideoPlayer(Activity activity) {
        this.activity = activity;
    }
}

package com.zaldelix.zframework;

import android.app.Activity;

/**
 * Review requests for the native game.
 */
public class ZReviewRequest {
    protected Activity activity;
    protected ZView view;

    /**
     * Holds the activity and the view, so it must not outlive them.
     */
    public ZReviewRequest(Activity activity, ZView view) {
        this.activity = activity;
        this.view = view;
    }
}

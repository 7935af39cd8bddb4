package com.zaldelix.zframework.ads.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * A banner ad provider placed in the activity's main layout.
 */
public abstract class ZAdBanner {
    protected Activity activity;
    /**
     * Subclasses fill both fields in their constructor, as RentavikBanner does.
     */
    protected RelativeLayout mainLayout;
}

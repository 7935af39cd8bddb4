package com.zaldelix.zframework.ads.interstitial;

import android.app.Activity;

/**
 * An interstitial ad provider as the game sees it. kind is the bit mask of ad kinds it serves.
 */
public abstract class ZAdInterstitial {
    protected Activity activity;
    protected int kind;

    public abstract void setup();

    /**
     * The kind parameter shadows the field; this.kind is the provider's own mask.
     */
    public abstract boolean show(int kind);

    public abstract boolean isAvailable();

    /**
     * Implemented in native code: tells the game that the ad is closed.
     */
    public native void doResumeAfterShow();
}

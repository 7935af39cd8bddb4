/*
 * Wraps a Rentavik view as an interstitial ad. setup builds and precaches the view on the UI
 * thread and installs the close-button decorator. show asks for a display only after a precache
 * has been reported. The ad listener callbacks update the precached flag or schedule the next
 * precache. Lifecycle hooks pass pause, resume and destroy on to the view on the UI thread.
 */
package com.zaldelix.zframework.ads.interstitial;

import android.app.Activity;
import android.os.Handler;

import com.rentavik.lib.ui.AdSize;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.zaldelix.zframework.ZLifecycle;
import com.zaldelix.zframework.utils.ZLog;

public class RentavikInterstitial extends ZAdInterstitial implements ZLifecycle,
        IRentavikAdListener {
    private final static String TAG = "RentavikInterstitial";
    protected RentavikView rentavikView = null;
    /**
     * Set by didPrecacheAd and cleared by show or failedToDisplayAds; show only requests an ad
     * while this is true.
     */
    protected boolean precached = false;
    /**
     * True while a delayed precache is pending, so planPrecache schedules at most one at a time.
     */
    boolean precacheProcess = false;
    /**
     * Holds the handler from the latest planPrecache call so zOnDestroy can drop its pending
     * precache.
     */
    Handler precacheHandler = null;

    public RentavikInterstitial(Activity activity) {
        // interstitial ad kind
        kind = 1;
        this.activity = activity;
    }

    @Override
    public void setup() {
        // Until this runnable runs, rentavikView stays null, which is why the lifecycle hooks
        // check it before use.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run( ) {
                rentavikView = new RentavikView(activity);
                rentavikView.setPublisherId("YOUR_PUBLISHER_ID");
                rentavikView.setZoneId("YOUR_ZONE_ID");
                rentavikView.setRentavikViewId("interstitial");
                // The listener is registered before precacheAd so that didPrecacheAd can set the
                // precached flag.
                rentavikView.setRentavikAdListener(RentavikInterstitial.this);

                rentavikView.precacheAd();
                RentavikDecorator.init(activity);
            }
        });
    }

    @Override
    public boolean show(int kind) {
        boolean result = false;
        // kind is a bitmask: with this.kind = 1, show(1) or show(3) goes ahead, while show(2)
        // returns false without scheduling anything.
        if (0 != (this.kind & kind)) {
            ZLog.i(TAG,"show");
            if (precached) {
                ZLog.i(TAG,"show-requestad");
                // Cleared before the request so a second show call cannot reuse the same precached
                // ad.
                precached = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run( ) {
                        rentavikView.sendRequestForAd();
                        // After a display, the next precache is scheduled 30 seconds out; a miss
                        // retries sooner, after 10 seconds.
                        planPrecache(30000);
                    }
                });
                // true only means a request was posted, not that the ad was displayed.
                result = true;
            } else {
                planPrecache(10000);
            }
        }

        return result;
    }

    @Override
    public boolean isAvailable( ) {
        // Reports true whatever the precache state; show decides by the precached flag.
        return true;
    }

    public void planPrecache(int timeToWaitMS) {
        // A call made while a precache is pending is dropped along with its delay:
        // planPrecache(10000) followed by requestThrottled(5000) still waits 10 seconds.
        if (!precacheProcess) {
            precacheProcess = true;
            precacheHandler = new Handler(activity.getMainLooper());

            precacheHandler.postDelayed(new Runnable() {
                @Override
                public void run( ) {
                    // Runs on the main looper. If setup has not run yet, rentavikView is still null
                    // here.
                    rentavikView.precacheAd();
                    precacheProcess = false;
                }
            }, timeToWaitMS);
        }
    }

    @Override
    public void zOnDestroy( ) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run( ) {
                RentavikDecorator.deinit();
                if (null != precacheHandler) {
                    // Removes any pending precache runnable so none runs after the view is
                    // destroyed.
                    precacheHandler.removeCallbacksAndMessages(null);
                }
                if (null != rentavikView) {
                    rentavikView.destroy();
                }
            }
        });
    }

    @Override
    public void zOnResume( ) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run( ) {
                if (null != rentavikView) {
                    rentavikView.onShowActivity();
                }
            }
        });
    }

    @Override
    public void zOnPause( ) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run( ) {
                if (rentavikView != null) {
                    rentavikView.onHideActivity();
                }
            }
        });
    }

    // Rentavik IRentavikAdListener implementation

    @Override
    public void onHide( ) {
    }

    @Override
    public void onShow( ) {
    }

    @Override
    public void onExpand(boolean fullscreen) {
    }

    @Override
    public void onCollapse( ) {
    }

    @Override
    public void startRequestToServer( ) {
    }

    @Override
    public void finishRequestToServer( ) {
    }

    @Override
    public void attemptingToLoad(String networkName) {
    }

    @Override
    public void failedToLoad(String networkName) {
    }

    @Override
    public void didLoad(String networkName, boolean isInterstitial) {

    }

    @Override
    public void adNetworkPresentFullScreen(String networkName) {

    }

    @Override
    public void adNetworkWasClicked(String networkName) {

    }

    @Override
    public void adNetworkDismissFullScreen(String networkName) {
        doResumeAfterShow();
    }

    @Override
    public void didPrecacheAd(String networkName) {
        precached = true;
        ZLog.i(TAG,"rentavik precached");
    }

    @Override
    public void requestThrottled(int timeToWaitMS) {
        // The server's wait time becomes the delay of the next precache, unless one is already
        // pending.
        planPrecache(timeToWaitMS);
    }

    @Override
    public void viewDidChangeSize(AdSize newSize, AdSize oldSize) {
    }

    @Override
    public void failedToDisplayAds( ) {
        // Clearing the flag makes the next show fall back to scheduling a 10-second precache.
        precached = false;
        ZLog.i(TAG,"rentavik failed");
    }

}

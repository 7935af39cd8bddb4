/*
 * Robolectric shadows replace the native methods of ZRenderer, ZBillingManager and
 * ZAdInterstitial, so that each call is appended to the shared calls list as text tagged with its
 * thread, and tests compare that list with the sequence they expect. backHandled chooses what
 * nativeBackPressed answers, so a test decides whether the game or the activity takes the back
 * key. reset clears both. drainGL lets a test wait for calls queued on the GL thread before it
 * reads the list.
 */
package com.zaldelix.zframework;

import android.os.Bundle;

import com.zaldelix.zframework.ads.interstitial.ZAdInterstitial;
import com.zaldelix.zframework.billing.ZBillingManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Records what the Java side hands to the native game, which is not here: each call as
 * "method(args)@thread", where thread is "GL" for the GLSurfaceView render thread.
 */
public class NativeSide {
    /**
     * Synchronized because the GL render thread and the main thread both append to it.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the test thread writes it and the GL thread reads it inside
     * nativeBackPressed.
     */
    public static volatile boolean backHandled = false;

    public static void reset() {
        calls.clear();
        backHandled = false;
    }

    static void record(String call) {
        // Only thread names that start with "GLThread" count as GL, and every other thread is
        // reported as "main", so a back press on the render thread is kept as "back@GL".
        calls.add(call + "@" + (Thread.currentThread().getName().startsWith("GLThread") ? "GL" : "main"));
    }

    /** Waits until every event queued on the view's GL thread so far has run. */
    public static void drainGL(ZView view) throws InterruptedException {
        // GLSurfaceView runs queued events in order, so once this marker counts down, every event
        // queued before it has run.
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // The ten-second bound makes a stalled GL thread fail the test instead of hanging it.
        if (!done.await(10, TimeUnit.SECONDS))
            throw new AssertionError("GL thread did not run its events");
        // Runs any main-looper work that the drained GL events posted back.
        ShadowLooper.idleMainLooper();
    }

    @Implements(ZRenderer.class)
    public static class ShadowRenderer {
        /**
         * Coordinates are cut to int, so a touch at (10.0, 20.0) of pointer 0 with condition 0 is
         * kept as "touch(10,20,0,0)".
         */
        @Implementation protected void nativePassTouch(float x, float y, int touch, int condition) { record("touch(" + (int) x + "," + (int) y + "," + touch + "," + condition + ")"); }
        @Implementation protected void nativeViewCreated(ZJNIManager manager) { record("viewCreated(" + manager.size() + ")"); }
        /**
         * The answer comes from backHandled; true means the native side took the key.
         */
        @Implementation protected boolean nativeBackPressed() { record("back"); return backHandled; }
        @Implementation protected boolean nativeMenuPressed() { record("menu"); return true; }
        @Implementation protected void nativeOnPause() { record("pause"); }
        @Implementation protected void nativeOnResume() { record("resume"); }
        @Implementation protected void nativeOnDestroy() { record("destroy"); }
        /**
         * Only the number of keys in the saved bundle is kept, not their values.
         */
        @Implementation protected void nativeSaveState(Bundle state) { record("save(" + state.keySet().size() + ")"); }
        @Implementation protected void nativeRestoreState(Bundle state) { record("restore"); }
    }

    @Implements(ZBillingManager.class)
    public static class ShadowBilling {
        @Implementation protected void purchased(String id) { record("purchased(" + id + ")"); }
        @Implementation protected void purchaseCanceled(String id) { record("purchaseCanceled(" + id + ")"); }
        /**
         * The error text is dropped, so only the product id is kept.
         */
        @Implementation protected void purchaseRequestError(String id, String error) { record("purchaseRequestError(" + id + ")"); }
        @Implementation protected void productDataReceived(String id, String price, int amount) { record("product(" + id + "," + price + "," + amount + ")"); }
        @Implementation protected void productDataRequestCompleted() { record("productsCompleted"); }
    }

    @Implements(ZAdInterstitial.class)
    public static class ShadowInterstitial {
        @Implementation protected void doResumeAfterShow() { record("resumeAfterShow"); }
    }
}

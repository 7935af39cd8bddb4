/*
 * The first test uses the game's "adInterstitial" service, a CycleSwitchInterstitial whose first
 * entry is a RentavikInterstitial. It covers show before and after setup, opening and closing the
 * fullscreen ad, the resume after the ad is destroyed, and precaching again once time passes on
 * the main looper. The second test uses Provider stubs to show how the cycle sets up every
 * provider and rotates shows among them.
 */
package com.zaldelix.zframework.ads.interstitial;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.zaldelix.zframework.GameTest;
import com.zaldelix.zframework.NativeSide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterstitialTest extends GameTest {

    @Test
    public void showOpensTheDecoratedAdAndClosingItResumesTheGame() throws Exception {
        startGame("");
        CycleSwitchInterstitial ad = (CycleSwitchInterstitial) service("adInterstitial");
        RentavikInterstitial rentavik = (RentavikInterstitial) ad.interstitials.get(0);
        assertFalse("nothing is cached before setup", ad.show(1));
        ad.setup();
        // Kind 2 lacks bit 1, so it is refused, while kind 1 is shown.
        assertFalse("kind without bit 1", ad.show(2));
        assertTrue(ad.show(1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RentavikFullscreenActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RentavikFullscreenActivity> screen = Robolectric.buildActivity(RentavikFullscreenActivity.class, started).setup();
        ViewGroup decorated = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The close button is the second child of the decorated layout.
        View close = decorated.getChildAt(1);
        assertTrue(close instanceof ImageView);
        close.performClick();
        assertTrue(screen.get().isFinishing());
        NativeSide.calls.clear();
        screen.pause().stop().destroy();
        // The resume reaches the native side only when the ad activity is destroyed, and on the
        // main thread.
        assertEquals("[resumeAfterShow@main]", NativeSide.calls.toString());

        assertFalse("the shown ad was used up", ad.show(1));
        // Advancing the main looper by 30 s runs the delayed precache.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue("precached again", ad.show(1));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        rentavik.failedToDisplayAds();
        // After a failed display, requestThrottled(5000) holds the next request back; precached
        // stays false until 5 s have passed on the looper.
        rentavik.requestThrottled(5000);
        assertFalse(rentavik.precached);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(rentavik.precached);
    }

    /**
     * A stub provider that records its setup and show calls; only the one named "b" reports itself
     * available.
     */
    static class Provider extends ZAdInterstitial {
        final List<String> calls;
        final String name;

        Provider(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        public void setup() { calls.add("setup " + name); }
        public boolean show(int kind) { calls.add("show " + name); return true; }
        public boolean isAvailable() { return name.equals("b"); }
    }

    @Test
    public void cycleSwitchHandsOnAndSwitchesProviderOnEachShow() {
        List<String> calls = new ArrayList<String>();
        CycleSwitchInterstitial cycle = new CycleSwitchInterstitial();
        cycle.add(new Provider("a", calls));
        cycle.add(new Provider("b", calls));
        cycle.setup();
        // After setup, provider "a" is current and unavailable; one show moves to "b", which is
        // available.
        assertFalse(cycle.isAvailable());
        cycle.show(1);
        assertTrue(cycle.isAvailable());
        cycle.show(1);
        cycle.show(1);
        // Setup goes to every provider in order, and each show goes to the current provider before
        // switching: a, b, a.
        assertEquals("[setup a, setup b, show a, show b, show a]", calls.toString());
    }
}

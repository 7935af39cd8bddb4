/*
 * Checks that ZAnalytics sends each event only to the networks whose bit is set in its mask.
 * Mixpanel calls are caught by the two shadows into one list, and Flurry calls are read back from
 * the "FlurryAgent" log tag. By the assertions, mask 1 reaches only Flurry, 2 only Mixpanel, 4
 * neither, and 3 both. Tearing down the activity sends only a flush to Mixpanel.
 */
package com.zaldelix.zframework;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Mixpanel package must be instrumented, or Robolectric cannot apply these shadows to its
 * classes.
 */
@Config(instrumentedPackages = "com.mixpanel", shadows = {ZAnalyticsTest.ShadowMixpanel.class, ZAnalyticsTest.ShadowPeople.class})
public class ZAnalyticsTest extends GameTest {
    // Filled by both shadows, so it holds tracking and profile calls in the order they happened.
    static final List<String> mixpanel = Collections.synchronizedList(new ArrayList<String>());

    @Implements(MixpanelAPI.class)
    public static class ShadowMixpanel {
        @Implementation public void track(String event, JSONObject properties) { mixpanel.add("track " + event + " " + properties); }
        @Implementation public void flush() { mixpanel.add("flush"); }
    }

    // The people implementation is shadowed by its class name string.
    @Implements(className = "com.mixpanel.android.mpmetrics.MixpanelAPI$PeopleImpl")
    public static class ShadowPeople {
        @Implementation public void set(String property, Object value) { mixpanel.add("set " + property + " " + value); }
        @Implementation public void increment(String property, double value) { mixpanel.add("increment " + property + " " + value); }
    }

    @Test
    public void eventsGoToTheNetworksOfTheirMaskAndPropertiesToThePeopleProfile() throws Exception {
        startGame("");
        ZAnalytics analytics = (ZAnalytics) service("analytics");
        mixpanel.clear();
        ShadowLog.clear();
        // The three values given to initEnum here are 1, 2 and 4, matching the masks used below.
        analytics.initEnum(1, 2, 4);
        analytics.logEvent("flurryOnly", 1);
        analytics.logEvent("mixpanelOnly", 2);
        analytics.logEvent("neither", 4);
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        // Mask 3 is 1 | 2, so this event is expected at both networks.
        analytics.logEvent("both", params, 3);
        analytics.setProperty("coins", "12");
        analytics.incrementProperty("games", 2);

        String flurry = ShadowLog.getLogsForTag("FlurryAgent").toString();
        assertTrue(flurry.contains("logEvent flurryOnly"));
        assertTrue(flurry.contains("logEvent both {level=3}"));
        assertFalse(flurry.contains("mixpanelOnly"));
        assertFalse(flurry.contains("neither"));
        // Mixpanel receives the properties as JSON, or null when the event had none, and the
        // increment arrives as the double 2.0.
        assertEquals("[track mixpanelOnly null, track both {\"level\":\"3\"}, set coins 12, increment games 2.0]",
                mixpanel.toString());

        mixpanel.clear();
        // After the earlier clear, destroy must add nothing to the list but a flush.
        controller.pause().stop().destroy();
        assertEquals("[flush]", mixpanel.toString());
    }
}

/*
 * One test drives the "activities" service through starting an activity, a popup, the assertion
 * screen, sharing, opening a URL and exit. Each started intent is read back from the shadow
 * activity through next. canOpen registers a viewer so that the package manager can resolve a
 * given URI.
 */
package com.zaldelix.zframework;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZActivitiesTest extends GameTest {

    /**
     * Idles the main looper first so that starts posted there have happened, then pops the next
     * started intent, or null when there is none.
     */
    private Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers a resolver for an ACTION_VIEW intent on exactly this URI, so the package manager
     * reports an app that can open it.
     */
    private void canOpen(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void startsPopsUpAssertsSharesOpensAndExits() throws Exception {
        startGame("");
        ZActivities activities = (ZActivities) service("activities");
        activities.start(ZVideoActivity.class);
        assertEquals(ZVideoActivity.class.getName(), next().getComponent().getClassName());

        activities.showPopup("Title", "Text");
        ShadowLooper.idleMainLooper();
        assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ZAssertActivity.assertionText = "";
        activities.showAssert("first");
        activities.showAssert("second");
        String text = ZAssertActivity.assertionText;
        // Both assertion texts end up in one text, with the dashed separator between "first" and
        // "second".
        assertTrue(text.indexOf("first") < text.indexOf(" --------------- ") && text.indexOf(" --------------- ") < text.indexOf("second"));
        // The first started intent is skipped, and the one after it must be ZAssertActivity.
        next();
        Intent assertion = next();
        assertEquals(ZAssertActivity.class.getName(), assertion.getComponent().getClassName());
        ZAssertActivity screen = Robolectric.buildActivity(ZAssertActivity.class, assertion).setup().get();
        // The assertion screen shows the whole joined text in the first child of its content view.
        assertEquals(text, ((TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        activities.share("Share", "Subject", "http://game?id=1", true);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link sent inside the chooser has "&lang=en" appended to the given URL.
        assertEquals("http://game?id=1&lang=en", send.getStringExtra(Intent.EXTRA_TEXT));

        String page = "https://www.facebook.com/12345";
        activities.openUrl(page);
        // With no app able to open the page, openUrl starts nothing.
        assertNull("nothing can open it", next());
        canOpen(page);
        activities.openUrl(page);
        assertEquals(page, next().getDataString());
        // Once an app URI with the same page id 12345 resolves, openUrl starts that URI instead of
        // the https page.
        canOpen("fb://page/12345");
        activities.openUrl(page);
        assertEquals("fb://page/12345", next().getDataString());

        activities.exit();
        assertTrue(activity.isFinishing());
    }
}

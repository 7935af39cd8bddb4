package com.zaldelix.zframework;

import android.app.Activity;

/**
 * Screen that ZActivities names for video playback.
 */
public class ZVideoActivity extends Activity {
}

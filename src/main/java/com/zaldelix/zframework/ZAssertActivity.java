/*
 * Shows assertionText in one full-screen TextView.
 */
package com.zaldelix.zframework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the native assertions collected so far.
 */
public class ZAssertActivity extends Activity {
    /**
     * Read only once, in onCreate; text added later appears only when the activity is created
     * again.
     */
    public static String assertionText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(assertionText);
        setContentView(text);
    }
}

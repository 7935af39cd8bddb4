/*
 * Stand-in for the Yeepay plugin screen. It cannot fetch the Yeepay service here, so it reports
 * the failure through YeepayPluginHandler (message 0) and closes without a result.
 */
package com.calmeto.android.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class YeepayPlugin extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new YeepayPluginHandler(this).sendEmptyMessage(0);
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    void onDownloadSucceeded() {
    }

    void installPlugin(String path) {
        finish();
    }
}

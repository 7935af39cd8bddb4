/*
 * Runs the platform's application setup, then hands the application to
 * ZScoreloop.onApplicationCreate.
 */
package com.zaldelix.zframework;

import android.app.Application;

import com.zaldelix.zframework.socialgamingnetwork.ZScoreloop;

public class ZApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ZScoreloop.onApplicationCreate(this);
    }
}

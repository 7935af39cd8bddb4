/*
 * Forwards activity lifecycle callbacks to a web view. Pause and resume reach the WebView's own
 * onPause and onResume only above Gingerbread MR1, destroy is always passed on, and key events are
 * never consumed.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.mraid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;
import com.rentavik.lib.component.networkcomponent.rentavik.html.LoadingAwareWebView;

/**
 * {@link ActivityAwareWebView} is a class that helps to route
 * {@link IActivityLifeCycleAware} callbacks to the WebView.
 * 
 */
class ActivityAwareWebView extends LoadingAwareWebView implements IActivityLifeCycleAware {

    ActivityAwareWebView(Context context) {
        super(context);
    }
    
    @Override
    public void onPause(Activity curerntActivity) {
        // WebView's public onPause and onResume exist only from API 11, so older platforms skip
        // the call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.onPause();
        }
    }

    @Override
    public void onDestroy(Activity curerntActivity) {
        // After destroy the web view must not be used again.
        this.destroy();
    }

    @Override
    public void onResume(Activity curerntActivity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.onResume();
        }
    }

    @Override
    public boolean onKey(Activity activity, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to other handlers.
        return false;
    }

}

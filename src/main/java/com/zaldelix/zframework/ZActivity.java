package com.zaldelix.zframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Base activity of the game: builds the main RelativeLayout, asks the subclass for its ZView,
 * shows both and hands every activity entry point on to the view.
 */
public abstract class ZActivity extends Activity {

    protected RelativeLayout mainLayout;

    protected ZView view;

    /**
     * Called in onCreate before the view is added to the layout; services may add their own views
     * to mainLayout here.
     */
    protected abstract ZView createView(RelativeLayout mainLayout);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new RelativeLayout(this);
        view = createView(mainLayout);
        // Index 0 keeps the views that the services placed in the layout (the banner) on top.
        mainLayout.addView(view, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
        // Runs after view.onPause, so pending jobs are finished with the view already paused.
        view.finishJobs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before super.onDestroy, while the activity is still fully alive.
        view.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the view decides.
        view.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            view.onMenuPressed();
            // Consumed: the menu key never reaches the default key handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        view.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        view.restoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        view.onActivityResult(requestCode, resultCode, data);
    }
}

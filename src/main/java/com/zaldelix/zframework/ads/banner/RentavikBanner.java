/*
 * Builds a banner view, gives it the publisher and zone ids from ZBuildConfig, places it
 * bottom-centred in the main layout and requests an ad at once. The ZLifecycle methods then pass
 * pause and resume on to the view, and on destroy release it and take it out of the layout.
 */
package com.zaldelix.zframework.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentavik.lib.ui.AdSize;
import com.rentavik.lib.ui.RentavikView;
import com.zaldelix.zbuild.ZBuildConfig;
import com.zaldelix.zframework.ZLifecycle;

/**
 * Rentavik banner at the bottom of the main layout, following the activity's lifecycle.
 */
public class RentavikBanner extends ZAdBanner implements ZLifecycle {
    protected RentavikView rentavikView;

    public RentavikBanner(Activity activity, RelativeLayout mainLayout) {
        this.activity = activity;
        this.mainLayout = mainLayout;
        rentavikView = new RentavikView(activity);
        rentavikView.setPublisherId(ZBuildConfig.id_rentavik_pub);
        rentavikView.setZoneId(ZBuildConfig.id_rentavik_banner);
        rentavikView.setRentavikViewId("banner");
        rentavikView.setAdSize(AdSize.BANNER);
        // WRAP_CONTENT with these two rules centres the banner on the bottom edge; ZActivity adds
        // the game view at index 0, beneath it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLayout.addView(rentavikView, lp);
        rentavikView.sendRequestForAd();
    }

    @Override
    public void zOnPause() {
        rentavikView.onHideActivity();
    }

    @Override
    public void zOnResume() {
        rentavikView.onShowActivity();
    }

    @Override
    public void zOnDestroy() {
        rentavikView.destroy();
        // Destroyed first, then detached, so the layout no longer holds a released view.
        mainLayout.removeView(rentavikView);
    }
}

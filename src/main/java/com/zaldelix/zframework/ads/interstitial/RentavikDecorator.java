package com.zaldelix.zframework.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.zaldelix.zbuild.ZR;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * One shared instance serves every network in the set, so the close button acts on whichever
 * interstitial activity was decorated last.
 */
public class RentavikDecorator implements RentavikFullscreenActivity.IDecorator, View.OnClickListener {
    private static Set<String> networks = new HashSet<String>();
    private WeakReference<Activity> mInterstitialActivity;
    private static RentavikDecorator sSampleDecorator;

    static {
        // Network keys passed to addDecorator and removeDecorator; a network left out of this set
        // keeps the library's default fullscreen layout.
        networks.add("admob");
        networks.add("rentavikImage");
        networks.add("rentavikScript");
        networks.add("rentavikText");
        networks.add("rentavikVideo");
        networks.add("greystripe");
        networks.add("inmobi");
        networks.add("jumptap");
        networks.add("millennial");
    }

    /**
     * Overrides the default fullscreen activity for each known network
     * by registering a shared decorator instance as its handler.
     */
    public static void init(Context ctx) {
        sSampleDecorator = new RentavikDecorator();
        for (String name : networks) {
            RentavikFullscreenActivity.addDecorator(name, sSampleDecorator);
        }
    }

    /**
     * Unregisters the decorator from all known networks.
     */
    public static void deinit() {
        for (String name : networks) {
            RentavikFullscreenActivity.removeDecorator(name);
        }
        sSampleDecorator = null;
    }

    /**
     * Do not instantiate.
     */
    private RentavikDecorator() {
    }

    /**
     * Rentavik allows customization of interstitials.
     */
    @Override
    public View decorate(View view, Activity interstitialActivity) {
        // create a reference to the Activity
        mInterstitialActivity = new WeakReference<Activity>(interstitialActivity);
        // create the close ad button
        ImageView btnCloseInterstitial = new ImageView(mInterstitialActivity.get());
        // set the image of the close button
        btnCloseInterstitial.setImageResource(ZR.drawable.close_1);
        // set the click listener
        btnCloseInterstitial.setOnClickListener(this);
        // create a layout and add the close button and ad view
        RelativeLayout layout = new RelativeLayout(mInterstitialActivity.get());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ad view is centered in the wrapper.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(view, lp);

        // A fresh params object is needed because the ad view keeps the first one; reusing it
        // would place the button centered too.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Added after the ad view so it is drawn on top, in the top-right corner.
        layout.addView(btnCloseInterstitial, lp);
        return layout;
    }

    @Override
    public synchronized void onClick(View v) {
        // The reference is cleared after the first close, so repeated clicks finish the activity
        // only once.
        if (null != mInterstitialActivity) {
            Activity activity = mInterstitialActivity.get();
            if (null != activity) {
                // kill the activity
                activity.finish();
                mInterstitialActivity = null;
            }
        }
    }
}

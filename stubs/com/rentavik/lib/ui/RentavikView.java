/*
 * Stand-in for the Rentavik ad service's view (no network). It serves one local placeholder ad:
 * inline when an ad size is set (a banner), else in RentavikFullscreenActivity (an interstitial).
 */
package com.rentavik.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;

public class RentavikView extends FrameLayout {
    public static final String NETWORK = "rentavikImage";

    private String publisherId, zoneId, viewId;
    private AdSize adSize;
    private IRentavikAdListener listener;
    private boolean cached;

    public RentavikView(Context context) {
        super(context);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setRentavikViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRentavikAdListener(IRentavikAdListener listener) {
        this.listener = listener;
    }

    public void precacheAd() {
        cached = true;
        if (listener != null)
            listener.didPrecacheAd(NETWORK);
    }

    public void sendRequestForAd() {
        if (adSize != null) {
            removeAllViews();
            addView(createAd(getContext()), new LayoutParams(adSize.width, adSize.height));
            if (listener != null)
                listener.didLoad(NETWORK, false);
        } else if (cached) {
            cached = false;
            RentavikFullscreenActivity.show(getContext(), NETWORK, listener);
        } else if (listener != null) {
            listener.failedToDisplayAds();
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    public void onShowActivity() {
        setVisibility(VISIBLE);
    }

    public void onHideActivity() {
        setVisibility(INVISIBLE);
    }

    /** The placeholder ad: a blue panel with a white word. */
    public static View createAd(Context context) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1E5AA8);
        ad.setGravity(Gravity.CENTER);
        return ad;
    }
}

/* Stand-in for the Rentavik ad service (no network): what a RentavikView reports. */
package com.rentavik.lib.ui;

public interface IRentavikAdListener {
    void onHide();

    void onShow();

    void onExpand(boolean fullscreen);

    void onCollapse();

    void startRequestToServer();

    void finishRequestToServer();

    void attemptingToLoad(String networkName);

    void failedToLoad(String networkName);

    void didLoad(String networkName, boolean isInterstitial);

    void adNetworkPresentFullScreen(String networkName);

    void adNetworkWasClicked(String networkName);

    void adNetworkDismissFullScreen(String networkName);

    void didPrecacheAd(String networkName);

    void requestThrottled(int timeToWaitMS);

    void viewDidChangeSize(AdSize newSize, AdSize oldSize);

    void failedToDisplayAds();
}

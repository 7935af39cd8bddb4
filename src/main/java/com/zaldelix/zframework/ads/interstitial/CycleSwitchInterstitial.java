package com.zaldelix.zframework.ads.interstitial;

import java.util.ArrayList;

/**
 * The interstitial that the game calls: hands setup, show and availability on to the providers
 * added to it, switching to the next provider on each show.
 */
public class CycleSwitchInterstitial extends ZAdInterstitial {
    protected ArrayList<ZAdInterstitial> interstitials = new ArrayList<ZAdInterstitial>();
    protected int current = 0;

    public void add(ZAdInterstitial interstitial) {
        interstitials.add(interstitial);
    }

    public int size() {
        return interstitials.size();
    }

    @Override
    public void setup() {
        for (ZAdInterstitial interstitial : interstitials)
            interstitial.setup();
    }

    @Override
    public boolean show(int kind) {
        // With no providers added, this throws IndexOutOfBoundsException.
        ZAdInterstitial interstitial = interstitials.get(current);
        // Advances before showing, so a provider that throws is still skipped next time; three
        // providers show in turn 0, 1, 2, 0.
        current = (current + 1) % interstitials.size();
        return interstitial.show(kind);
    }

    @Override
    public boolean isAvailable() {
        // Asks the provider the next show will use, not the one shown last.
        return interstitials.get(current).isAvailable();
    }
}

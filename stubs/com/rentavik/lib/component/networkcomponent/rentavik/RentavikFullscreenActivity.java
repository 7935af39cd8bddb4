/*
 * Stand-in for the Rentavik ad service's fullscreen screen (no network): shows the placeholder ad,
 * passed through the decorator registered for its network, and reports when it closes.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentavik.lib.ui.IRentavikAdListener;
import com.rentavik.lib.ui.RentavikView;

import java.util.HashMap;
import java.util.Map;

public class RentavikFullscreenActivity extends Activity {

    public interface IDecorator {
        View decorate(View view, Activity interstitialActivity);
    }

    private static final Map<String, IDecorator> decorators = new HashMap<String, IDecorator>();
    private static IRentavikAdListener pendingListener;

    private IRentavikAdListener listener;
    private String network;

    public static void addDecorator(String network, IDecorator decorator) {
        decorators.put(network, decorator);
    }

    public static void removeDecorator(String network) {
        decorators.remove(network);
    }

    public static void show(Context context, String network, IRentavikAdListener listener) {
        pendingListener = listener;
        context.startActivity(new Intent(context, RentavikFullscreenActivity.class).putExtra("network", network));
        if (listener != null)
            listener.adNetworkPresentFullScreen(network);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        network = getIntent().getStringExtra("network");
        View ad = RentavikView.createAd(this);
        IDecorator decorator = decorators.get(network);
        setContentView(decorator != null ? decorator.decorate(ad, this) : ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null)
            listener.adNetworkDismissFullScreen(network);
    }
}

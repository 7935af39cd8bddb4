package com.zaldelix.zframework;

import android.content.res.AssetManager;

/**
 * Sound playback for the native game, from the assets.
 */
public class ZSoundPlayer {
    protected AssetManager assets;

    /**
     * Keeps only the AssetManager, not a Context or an activity.
     */
    public ZSoundPlayer(AssetManager assets) {
        this.assets = assets;
    }
}

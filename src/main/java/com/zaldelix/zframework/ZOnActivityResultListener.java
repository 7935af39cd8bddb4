package com.zaldelix.zframework;

import android.content.Intent;

/**
 * Receives activity results; returning true stops the chain.
 */
public interface ZOnActivityResultListener {
    /**
     * Return false to let the next listener see the same result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

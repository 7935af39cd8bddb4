package com.zaldelix.zframework;

/**
 * Objects that follow the activity's pause, resume and destroy.
 */
public interface ZLifecycle {
    public void zOnPause();

    public void zOnResume();

    /**
     * The last call an object gets; RentavikBanner removes its view here.
     */
    public void zOnDestroy();
}

/* Stand-in for the Rentavik ad service (no network): the size of an ad view. */
package com.rentavik.lib.ui;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

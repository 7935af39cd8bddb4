package com.zaldelix.zbuild;

/**
 * The application's resource ids that the framework uses.
 */
public final class ZR {
    public static final class drawable {
        /**
         * Framework code reads this id through ZR, not through the app's own R.
         */
        public static final int close_1 = com.zaldelix.monsters.free.china.gamebase.R.drawable.close_1;
    }
}

package com.zaldelix.zframework;

import com.zaldelix.zframework.utils.ZLog;

/**
 * Logs an uncaught exception and hands it on to the handler that was in place before.
 */
public class ZDeadThreadController implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so build this before installing it as the default, or it would
     * hand exceptions to itself.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ZLog.e("DeadThread", "Uncaught exception in " + thread.getName(), ex);
        if (previous != null)
            previous.uncaughtException(thread, ex);
    }
}

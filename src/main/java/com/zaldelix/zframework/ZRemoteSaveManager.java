package com.zaldelix.zframework;

import com.zaldelix.zframework.utils.ZLog;

/**
 * Remote saves. This build keeps no remote storage, so nothing is ever pending.
 */
public class ZRemoteSaveManager {
    public void flush() {
        // Only logs, so calling it at any point changes nothing.
        ZLog.i("RemoteSaveManager", "flush: nothing pending");
    }
}

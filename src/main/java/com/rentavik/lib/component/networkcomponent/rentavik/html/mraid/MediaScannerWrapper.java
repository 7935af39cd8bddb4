/*
 * Asks the platform media scanner to index one file. scan stores the path and opens a connection,
 * and the scan request is sent only once the connection callback arrives. The path is shared
 * between these calls, so a second scan before that callback replaces the first path.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.mraid;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.rentavik.lib.util.LoggerExt;

/**
 * MediaScannerWrapper class
 *
 */
class MediaScannerWrapper implements
        MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mConnection;
    private String mMimeType = "*/*";
    private String mPath;

    MediaScannerWrapper(Context ctx) {
        mConnection = new MediaScannerConnection(ctx, this);
    }

    // do the scanning
    void scan(String path) {
        // A null path is ignored and opens no connection.
        if (path != null) {
            // save path before start scanning, because scanning is asynchronous
            mPath = path;
            mConnection.connect();
        }
    }

    void disconnect() {
        // Disconnecting is skipped when no connection is open.
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mPath, mMimeType);
        LoggerExt.getInstance().logDebug(
                MediaScannerWrapper.class.getSimpleName(),
                "Scanning {0} path", mPath);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Logs the stored mPath rather than the path argument.
        LoggerExt.getInstance().logDebug(
                MediaScannerWrapper.class.getSimpleName(), "Scan of {0} completed", mPath);
    }

}

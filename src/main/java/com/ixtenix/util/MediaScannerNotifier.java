package com.ixtenix.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Has the media scanner add a file to the media store; onScanCompleted tells when it is in and
 * under which content URI.
 */
public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private File path;

    public MediaScannerNotifier(Context context, File path) {
        this.path = path;
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public void setPath(File path) {
        this.path = path;
    }

    public void startMediaScan() {
        if (connection.isConnected()) {
            onMediaScannerConnected();
        } else {
            connection.connect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        if (path != null) {
            connection.scanFile(path.getAbsolutePath(), null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}

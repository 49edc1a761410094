package com.ixtenix.funnetworks.util;

import android.os.Handler;
import android.os.HandlerThread;

/** Makes handlers on their own named background threads. */
public final class HandlerFactory {

    private HandlerFactory() {
    }

    public static Handler createHandler(String name) {
        // Each call starts a new thread, which keeps running until the handler's looper is quit.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}

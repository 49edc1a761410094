package com.ixtenix.engine;

import android.os.Looper;

/**
 * A thread with a looper that runs the engine's MessageHandler. Once the handler is made, the
 * thread notifies on itself (Engine.begin waits on it).
 */
public class MessageLooperThread extends Thread {

    private MessageHandler msgHandler;

    public MessageLooperThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            // Made after Looper.prepare, so it binds to this thread's looper. notifyAll under the
            // same lock wakes Engine.begin.
            msgHandler = new MessageHandler();
            notifyAll();
        }
        Looper.loop();
    }

    /**
     * Null until run has made the handler.
     */
    public synchronized MessageHandler getMsgHandler() {
        return msgHandler;
    }
}

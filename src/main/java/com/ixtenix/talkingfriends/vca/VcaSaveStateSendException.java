package com.ixtenix.talkingfriends.vca;

/**
 * The VCA state could not be sent to the backend.
 */
public class VcaSaveStateSendException extends Exception {

    public VcaSaveStateSendException(Throwable cause) {
        // The failure is kept as the cause, with its stack trace.
        super(cause);
    }
}

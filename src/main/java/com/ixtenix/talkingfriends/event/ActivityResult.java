/*
 * Immutable record of one activity result: the request code, result code and Intent given to the
 * constructor are stored as passed and returned unchanged by the getters, a null Intent included.
 */
package com.ixtenix.talkingfriends.event;

import android.content.Intent;

/** An activity result as the event bus hands it on. */
public class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}

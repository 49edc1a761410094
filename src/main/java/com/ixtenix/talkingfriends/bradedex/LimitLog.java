package com.ixtenix.talkingfriends.bradedex;

import android.util.Log;

/**
 * Logging for the anti-addiction limits.
 */
public class LimitLog {

	private LimitLog() {
	}

	public static void log(String tag, String message) {
		// Written at debug level.
		Log.d(tag, message);
	}
}

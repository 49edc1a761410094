package com.ixtenix.talkingfriends.bradedex;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the limit notices (such as "hide_logo"), as the channel configuration gives them.
 */
public class LimitConfig {

	private static final LimitConfig INSTANCE = new LimitConfig();

	private final Map<String, String> values = new HashMap<>();

	public static LimitConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Both accessors lock the instance, so settings may be set and read on different threads. A
	 * second set for a key replaces the first.
	 */
	public synchronized void setValue(String key, String value) {
		values.put(key, value);
	}

	/** The value set for the key, or null when none was given. */
	public synchronized String getValue(String key) {
		return values.get(key);
	}
}

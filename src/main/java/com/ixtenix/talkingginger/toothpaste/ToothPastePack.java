/*
 * Lists the tooth paste packs, each pairing a string id with a flag that tells free packs from
 * paid ones; valueFromId maps an id back to its constant.
 */
package com.ixtenix.talkingginger.toothpaste;

/**
 * Constants from tooth paste pack identifiers.
 */
public enum ToothPastePack {

	// Free packs
	FIRST_INSTALL("firstInstallPack", true),
	DAILY_REMINDER("dailyReminder", true),
	PUSH("push", true),
	FACEBOOK_LIKE("fbLike", true),
	OFFER("_offer", true),
	CLIP("_clip", true),
	OFFERWALL("freetoothpastepack", true),

	// Paid packs
	SMALL("com.ixtenix.talkingginger.toothpastesmallpack", false),
	MEDIUM("com.ixtenix.talkingginger.toothpastemediumpack", false),
	BIG("com.ixtenix.talkingginger.toothpastebigpack", false),
	INFINITY("com.ixtenix.talkingginger.toothpasteinfinitepack", false),
	UNLOCK("com.ixtenix.talkingginger.unlockallpuzzles", false);
	
	private final String id;
	private final boolean free;
	
	private ToothPastePack(String id, boolean free) {
		this.id = id;
		this.free = free;
	}

	public String getId() {
		return id;
	}
	public boolean isFree() {
		return free;
	}
	
	/**
	 * Scans the constants in declaration order and returns null when no id matches; a null id also
	 * gives null, since equals is called on each pack's id.
	 */
	public static ToothPastePack valueFromId(String id) {
		for (ToothPastePack pack : ToothPastePack.values()) {
			if (pack.getId().equals(id)) {
				return pack;
			}
		}
		return null;
	}
	
}

/*
 * Common read-only view of wardrobe entries: an id, a display title and an icon URL.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

public interface WardrobeItem {

	String getId();

	String getTitle();

	String getIconUrl();
	
}

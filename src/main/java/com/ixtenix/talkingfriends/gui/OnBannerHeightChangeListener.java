/*
 * Defines a single callback that receives a banner's new height as an int.
 */
package com.ixtenix.talkingfriends.gui;

public interface OnBannerHeightChangeListener {
	void onBannerHeightChange(int bannerHeight);
}

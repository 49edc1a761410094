package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * Called when the user picks verification in the limit notice while the limit-before-login
 * flow is open.
 */
public interface OnLimitBeforeLoginListener {
	void onClick();
}

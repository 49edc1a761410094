/*
 * Callbacks for the loading, loaded and shown stages of a rewarded video.
 */
package com.ixtenix.talkingfriends.gui;

public interface RewardedVideo {

	void onRewardedVideoStartedLoading();
	void onRewardedVideoLoaded();
	void onRewardedVideoShown();
}

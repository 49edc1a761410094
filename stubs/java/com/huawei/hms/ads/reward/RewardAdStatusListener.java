// Stand-in for the HMS Ads SDK's RewardAdStatusListener (not served): the show callbacks the adapter listens to.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {

    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdOpened() {
    }

    public void onRewarded(Reward reward) {
    }
}

// Stand-in for the HMS Ads SDK's RewardAdLoadListener (not served): the load callbacks the adapter listens to.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {

    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}

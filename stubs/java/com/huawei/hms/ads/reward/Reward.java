// Stand-in for the HMS Ads SDK's Reward (not served): what a rewarded ad grants when watched to the end.
package com.huawei.hms.ads.reward;

public class Reward {

    private final String name;
    private final int amount;

    public Reward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}

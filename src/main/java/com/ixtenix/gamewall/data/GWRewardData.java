package com.ixtenix.gamewall.data;

/** The wall's reward slot; when it holds no reward it is drawn as an ordinary item. */
public class GWRewardData extends GWBaseData {

    private final boolean reward;

    public GWRewardData(String appId, String name, String iconUrl, String unitTypeStr, int rowIdx, int colIdx,
                        boolean reward) {
        // Reports as type "app", so analytics cannot tell the reward slot from an app by type
        // alone.
        super(ItemType.APP, appId, name, iconUrl, null, unitTypeStr, rowIdx, colIdx);
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}

package com.ixtenix.gamewall.data;

/**
 * A cross-promo offer of the wall: its action address (the store page) and its click address (the
 * tracking link whose redirects lead to the deep link).
 */
public class GWOfferData extends GWBaseData {

    /**
     * The offer's own id, separate from the appId the base holds.
     */
    private final String id;
    private final String actionUrl;
    private final String clickUrl;

    public GWOfferData(String id, String appId, String name, String iconUrl, BadgeType badgeType,
                       String unitTypeStr, int rowIdx, int colIdx, String actionUrl, String clickUrl) {
        // Offers report as type "cp" in analytics.
        super(ItemType.CP, appId, name, iconUrl, badgeType, unitTypeStr, rowIdx, colIdx);
        this.id = id;
        this.actionUrl = actionUrl;
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}

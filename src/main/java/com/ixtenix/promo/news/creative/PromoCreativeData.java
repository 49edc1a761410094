package com.ixtenix.promo.news.creative;

/**
 * Data of one promo creative shared by all promo kinds. The position is the creative's order in
 * the config it came from; the backend is pinged at the impression and click addresses, and the
 * action address is what a click opens.
 */
public class PromoCreativeData {

    /**
     * The creative's order in its config, as given to parseCreativeData; 0 for an interstitial's
     * single creative.
     */
    private int position;
    /**
     * All three addresses stay null when the entry leaves them out.
     */
    private String impressionUrl;
    private String clickUrl;
    private String actionUrl;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}

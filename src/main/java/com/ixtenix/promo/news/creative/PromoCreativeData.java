package com.ixtenix.promo.news.creative;

/**
 * Data of one promo creative shared by all promo kinds. The position is the creative's order in
 * the config it came from.
 */
public class PromoCreativeData {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

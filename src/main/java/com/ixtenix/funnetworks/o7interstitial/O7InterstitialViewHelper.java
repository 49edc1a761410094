package com.ixtenix.funnetworks.o7interstitial;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.grid.GridSoftViewHelper;
import com.ixtenix.talkingfriends.MainProxy;

/**
 * The house ("O7") interstitial as a soft view: a full-screen page from the address the grid gives
 * for it. Without such an address it cannot show.
 */
public class O7InterstitialViewHelper extends GridSoftViewHelper {

    static final String KEY_O7_INTERSTITIAL_URL = "o7IU";
    static final int SOFT_VIEW_ID_O7_INTERSTITIAL = -12;

    public O7InterstitialViewHelper(MainProxy main) {
        super(main);
    }

    @Override
    protected int getSoftViewId() {
        return SOFT_VIEW_ID_O7_INTERSTITIAL;
    }

    @Override
    protected boolean canShowInternal() {
        // The address is read from the current grid on every check, so a new grid takes effect on
        // the next show. The base check then needs it non-empty and the device online.
        setLoadUrl(GridManager.getGridValue(KEY_O7_INTERSTITIAL_URL));
        return super.canShowInternal();
    }
}

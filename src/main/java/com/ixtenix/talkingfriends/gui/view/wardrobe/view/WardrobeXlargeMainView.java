/*
 * Hosts the xlarge wardrobe screen's categories list, items list and header, which are looked up
 * among its children once inflation ends. Activation goes to both lists but not to the header. The
 * header receives gold coin balance updates, and banner height changes push the header top bar
 * down.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;

public class WardrobeXlargeMainView extends LinearLayout implements ActivateListener, OnBannerHeightChangeListener {

    private WardrobeCategoriesView categoriesView;
    private WardrobeAddOnsView addOnsView;
    private WardrobeHeaderView headerView;
    private ViewGroup headerTopBar;

    public WardrobeXlargeMainView(Context context) {
        super(context);
    }

    public WardrobeXlargeMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    /**
     * The lookups are not checked; onActivate, onDeactivate and updateGoldCoinBalance assume these
     * views exist in the layout.
     */
    private void init() {
        categoriesView = findViewById(R.id.wardrobeCategoriesListInclude);
        addOnsView = findViewById(R.id.wardrobeItemsListInclude);
        headerView = findViewById(R.id.wardrobeXlargeHeaderInclude);
        headerTopBar = findViewById(R.id.wardrobeHeaderTopBar);
    }

    @Override
    public void onActivate() {
        categoriesView.onActivate();
        addOnsView.onActivate();
    }

    @Override
    public void onDeactivate() {
        categoriesView.onDeactivate();
        addOnsView.onDeactivate();
    }


    public void updateGoldCoinBalance(final int amount) {
        headerView.setCurrentGoldCoinsBalance(amount);
    }

    public WardrobeHeaderView getHeaderView() {
        return headerView;
    }

    @Override
    public void onBannerHeightChange(final int height) {
        // The padding is the banner height plus the display's safe-area top inset; for example, a
        // 50 px banner and a 24 px inset give 74 px.
        final int topPadding = height + DisplayObstructionsHelper.getSafeArea().getTop();
        ViewExtensions.setTopPadding(headerTopBar,topPadding);
    }
}

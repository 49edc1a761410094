/*
 * Shows and hides an offers panel inside the container found by includeID, looked up in the dialog
 * when there is one and otherwise in the callback's activity. Showing inflates the layout into
 * that container, builds a fresh UiStateManager and OffersState, applies the two hide flags, fires
 * FORWARD and makes the container visible. Hiding removes the inflated children, sets the
 * container to GONE and drops the view reference. Back presses and close() both hand the decision
 * to the callback's checkAndCloseOffersView. The hide flags may be set before showing and are read
 * when the view is built.
 */
package com.ixtenix.talkingfriends.gui.view.nonwardrobe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeOffersView;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

public class OffersViewHelper extends AbstractSoftViewHelper {

    private static final String TAG = OffersViewHelper.class.getName();

    private final NonWardrobeOffersCallback main;
    private final int includeID;

    /**
     * Replaced by a new manager on every show, so no UI state carries over between showings.
     */
    private UiStateManager stateManager;

    private UiState offersState;

    private WardrobeOffersView offersView;

    /**
     * Both flags default to hiding and are copied into the view during showInternal.
     */
    private boolean hideEarnCurrency = true;
    private boolean hideYouHaveCurrency = true;

    public OffersViewHelper(NonWardrobeOffersCallback main, int includeID) {
        this.main = main;

        this.includeID = includeID;
    }

    @Override
    protected void showInternal() {
        ViewGroup container;
        if (getDialog() == null) {
            container = main.getActivity().findViewById(includeID);
        } else {
            container = getDialog().findViewById(includeID);
        }

        if (getDialog() == null) {
            main.getActivity().getLayoutInflater().inflate(R.layout.non_wardrobe_offers, container);
        } else {
            getDialog().getLayoutInflater().inflate(R.layout.non_wardrobe_offers, container);
        }
        offersView = container.findViewById(R.id.offersViewInclude);
        offersState = new OffersState(this);
        stateManager = new UiStateManager();

        offersView.setShouldHideEarnTextView(hideEarnCurrency);
        offersView.init(stateManager);

        if (hideYouHaveCurrency) {
            offersView.hideCurrencyLayout();
        }

        offersView.showHeaderText();

        // Fired with offersState as the target state, which treats FORWARD as a no-op.
        stateManager.fireAction(offersState, WardrobeAction.FORWARD);

        container.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean canShowInternal() {
        return true;
    }

    @Override
    protected void hideInternal() {
        ViewGroup container;
        if (getDialog() == null) {
            container = (ViewGroup) main.getActivity().findViewById(includeID);
        } else {
            container = getDialog().findViewById(includeID);
        }

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.setVisibility(View.GONE);

        // With the reference cleared, the setters and the banner callback skip view updates until
        // the next show.
        offersView = null;
    }

    @Override
    protected void cancelInternal() {
    }

    public void close() {
        onBackPressedInternal();
    }

    @Override
    protected boolean onBackPressedInternal() {
        main.checkAndCloseOffersView();
        return true;
    }

    public void setHideEarnTextView(boolean hide) {
        hideEarnCurrency = hide;
        // Applied live only while the view exists; otherwise showInternal picks up the stored
        // value.
        if (offersView != null) {
            offersView.setShouldHideEarnTextView(hideEarnCurrency);
        }
    }

    public void setHideYouHaveCurrency(boolean hide) {
        // Unlike the earn flag, this takes effect only on the next show.
        hideYouHaveCurrency = hide;
    }

    @Override
    public void onBannerHeightChange(int height) {
        if (offersView != null) {

            // Adds the safe-area top inset to the banner height: for example, a height of 50 with
            // a top inset of 24 passes 74 to the view.
            height += DisplayObstructionsHelper.getSafeArea().getTop();

            offersView.onBannerHeightChange(height);
        }
    }

    public interface NonWardrobeOffersCallback {

        void checkAndCloseOffersView();

        Activity getActivity();
    }

}

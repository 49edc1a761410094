/*
 * Wardrobe offers screen that combines a header, an offers list and two empty-state views.
 * onFinishInflate finds the children, and then init sets the header to show the balance without
 * the get-more button and clears the top bar's background. The list's empty view switches between
 * a downloading indicator and a text message depending on connectivity. Activation is passed on to
 * the header and to each offer row currently attached to the list.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.util.Util;

public class WardrobeOffersView extends RelativeLayout implements ActivateListener {

	private WardrobeHeaderView headerView;
	private ListView offersListView;
	private View emptyDownloadingView;
	private TextView emptyNoOffersTextView;
	private LinearLayout wardrobeHeaderTopBar;
	private ViewGroup headerTopBar;

	/**
	 * This class only stores and returns this flag for callers.
	 */
	private boolean shouldHideEarnTextView;

	public WardrobeOffersView(Context context) {
		super(context);
	}

	public WardrobeOffersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WardrobeOffersView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		headerView = (WardrobeHeaderView) findViewById(R.id.wardrobeOffersHeaderInclude);
		offersListView = (ListView) findViewById(R.id.wardrobeOffersListView);
		emptyDownloadingView = findViewById(R.id.wardrobeOffersListViewEmptyViewDownloading);
		emptyNoOffersTextView = (TextView) findViewById(R.id.wardrobeOffersListViewEmptyViewText);
		wardrobeHeaderTopBar = (LinearLayout) findViewById(R.id.wardrobeHeaderTopBar);
	}

	public void init(final UiStateManager stateManager) {
		headerView.init(stateManager);
		// false keeps the get-more button hidden, and the next call makes the price line
		// non-clickable.
		headerView.showCurrentGoldCoinsBalance(false);
		headerView.setPriceLineClickable(false);
		// Resource id 0 removes the top bar's background.
		wardrobeHeaderTopBar.setBackgroundResource(0);
		// This is the same id lookup as wardrobeHeaderTopBar in onFinishInflate, so both fields
		// resolve to the same view.
		headerTopBar = (ViewGroup) findViewById(R.id.wardrobeHeaderTopBar);
	}

	public void showOffersLoading() {
		// The offline check comes first: without a connection the list shows the no-connection
		// text instead of the downloading indicator.
		if (!Util.isOnline(getContext())) {
			showNoInternetConnection();
			return;
		}
		
		showDownloadingOffers();
	}
	
	public void updateGoldCoinBalance(int currentGC) {
		headerView.setCurrentGoldCoinsBalance(currentGC);
	}

	@Override
	public void onActivate() {
		headerView.onActivate();
		// Only the list's current child views are reached, and any child that is not an offer row
		// is skipped.
		for (int i = 0; i < offersListView.getChildCount(); i++) {
			View view = offersListView.getChildAt(i);
			if(view instanceof WardrobeOfferItemView) {
				((WardrobeOfferItemView)view).onActivate();
			}
		}
	}

	@Override
	public void onDeactivate() {
		headerView.onDeactivate();
		for (int i = 0; i < offersListView.getChildCount(); i++) {
			View view = offersListView.getChildAt(i);
			if(view instanceof WardrobeOfferItemView) {
				((WardrobeOfferItemView)view).onDeactivate();
			}
		}	
	}


	private void showDownloadingOffers() {
		emptyNoOffersTextView.setVisibility(GONE);
		emptyDownloadingView.setVisibility(VISIBLE);
		// The list shows its empty view only while its adapter is empty; the other empty view was
		// hidden first so that only one is visible.
		offersListView.setEmptyView(emptyDownloadingView);
	}
	
	private void showNoInternetConnection() {
		showText(getContext().getString(R.string.no_internet_connection));
	}
	
	private void showText(String text) {
		emptyDownloadingView.setVisibility(GONE);
		emptyNoOffersTextView.setText(text);
		emptyNoOffersTextView.setVisibility(VISIBLE);
		offersListView.setEmptyView(emptyNoOffersTextView);
	}
	
	public void hideCurrencyLayout() {
		headerView.hideCurrencyLayout();
	}

	public void showHeaderText() {
		headerView.showHeaderText();
	}

	public boolean isShouldHideEarnTextView() {
		return shouldHideEarnTextView;
	}

	public void setShouldHideEarnTextView(boolean shouldHideEarnTextView) {
		this.shouldHideEarnTextView = shouldHideEarnTextView;
	}

    public void onBannerHeightChange(int bannerHeight) {
/*
        Moves the header bars down by the banner height plus the top safe area
         */
        final int toPad = bannerHeight + DisplayObstructionsHelper.getSafeArea().getTop();
            // Both fields get the same padding, for example 74 px for a 50 px banner with a 24 px
            // safe-area top. When the two fields hold the same view, the second call sets the same
            // value again.
            ViewExtensions.setTopPadding(headerTopBar, toPad);
    	ViewExtensions.setTopPadding(wardrobeHeaderTopBar, toPad);
	}
}

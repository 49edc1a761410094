/*
 * Lists add-on items in a ListView under a header with the gold coin balance, and shows an
 * empty-state text when there are none. init wires an ArrayAdapter that builds a WardrobeItemView
 * for each row in price-only, on/off-button-only mode; it must run before the other methods. The
 * list is kept sorted by add-on position. Single rows are refreshed, activated or deactivated only
 * among the rows the ListView currently holds.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.Collection;
import java.util.Comparator;

public class WardrobeAddOnsView extends RelativeLayout implements ActivateListener, OnBannerHeightChangeListener {

    private ArrayAdapter<WardrobeAddOnItem> listAdapter;

    private Comparator<WardrobeAddOnItem> addOnItemComparator;

    // Empty view
    private View emptyView;

    // Header view
    private WardrobeHeaderView headerView;

    // Items list
    private ListView listView;
    private ViewGroup headerTopBar;

    private boolean init = false;


    public WardrobeAddOnsView(final Context context) {
        super(context);
    }

    public WardrobeAddOnsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WardrobeAddOnsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(EventBus eventBus, UiStateManager stateManager) {
        if (init) return;
        init = true;

        headerView = (WardrobeHeaderView) findViewById(R.id.wardrobeItemsHeaderInclude);
        listView = (ListView) findViewById(R.id.wardrobeItemsList);
        emptyView = findViewById(R.id.wardrobeItemsEmptyView);
        headerTopBar = findViewById(R.id.wardrobeHeaderTopBar);

        ((TextView)emptyView).setText(getContext().getString(R.string.wardrobe_items_empty));

        headerView.init(stateManager);
        headerView.showCurrentGoldCoinsBalance(true);

        // Resource id 0 is never used because getView is overridden; a recycled row is initialised
        // only once, and every row, new or recycled, is filled with the item at its position.
        listAdapter = new ArrayAdapter<WardrobeAddOnItem>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                WardrobeItemView wardrobeItemView = (WardrobeItemView) convertView;
                if (wardrobeItemView == null) {
                    wardrobeItemView = (WardrobeItemView) inflate(getContext(), R.layout.wardrobe_items_item, null);
                    wardrobeItemView.init(eventBus, stateManager, WardrobeAction.OPEN_ADDON);
                    wardrobeItemView.getButtonsLineView().setShowPriceOnly(true);
                    wardrobeItemView.getButtonsLineView().setShowOnOffButtonOnly(true);
                }

                wardrobeItemView.updateView(getItem(position),listView,false);

                return wardrobeItemView;
            }
        };

        listView.setAdapter(listAdapter);
        // The ListView shows emptyView in place of the list whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        // Ascending by add-on position, as in the preview pager: positions 5 and 2 give 3, so the
        // item at 5 comes second.
        addOnItemComparator = (b1, b2) -> b1.getAddOn().getPosition() - b2.getAddOn().getPosition();
    }

    public void updateView(String categoryTitle, Collection<WardrobeAddOnItem> addOnItems) {
        // Notify-on-change is turned off so that clear, each add and the sort do not each refresh
        // the list; the single notifyDataSetChanged at the end refreshes it and, in ArrayAdapter,
        // turns notify-on-change back on.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();
        for (WardrobeAddOnItem item : addOnItems) {
            listAdapter.add(item);
        }
        listAdapter.sort(addOnItemComparator);
        listAdapter.notifyDataSetChanged();
    }

    public void addItemView(WardrobeAddOnItem addOnItem) {
        // Same batching as updateView: one refresh after the add and the re-sort.
        listAdapter.setNotifyOnChange(false);
        listAdapter.add(addOnItem);
        listAdapter.sort(addOnItemComparator);
        listAdapter.notifyDataSetChanged();
    }

    public void removeItemView(WardrobeAddOnItem item) {
        // Notify-on-change is back on after the last notifyDataSetChanged, so remove refreshes the
        // list by itself.
        listAdapter.remove(item);
    }

    public void updateItemView(WardrobeAddOnItem item) {
        // Only rows currently held by the ListView are found; others get the new data from getView
        // when they are bound.
        WardrobeItemView wardrobeItemView = findItemView(item);
        if (wardrobeItemView == null) return;
        wardrobeItemView.updateView(item,listView,false);
    }

    public void updateGoldCoinBalance(int balance) {
        headerView.setCurrentGoldCoinsBalance(balance);
    }

    private WardrobeItemView findItemView(WardrobeAddOnItem item) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view instanceof WardrobeItemView) {
                WardrobeItemView wardrobeItemView = (WardrobeItemView) view;
                // Matches by equals, so an item equal to a row's item also finds that row.
                if (wardrobeItemView.getWardrobeItem().equals(item)) {
                    return wardrobeItemView;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivate() {
        headerView.onActivate();
        // Only row views currently attached to the ListView are activated; rows built later by
        // getView are not reached here.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view instanceof WardrobeItemView) {
                ((WardrobeItemView) view).onActivate();
            }
        }
    }

    @Override
    public void onDeactivate() {
        headerView.onDeactivate();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view instanceof WardrobeItemView) {
                ((WardrobeItemView) view).onDeactivate();
            }
        }
    }

    /**
     * Sets the list's top margin to 0 so the list can take the space the hidden header leaves.
     */
    public void hideHeader() {
        ((RelativeLayout.LayoutParams)listView.getLayoutParams()).topMargin = 0;
        headerView.setVisibility(GONE);
    }

    // Getters
    public ArrayAdapter<WardrobeAddOnItem> getListAdapter() {
        return listAdapter;
    }

    public WardrobeHeaderView getHeaderView() {
        return headerView;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onBannerHeightChange(int height) {
        // The header bar's top padding is the banner height plus the display's top safe area, e.g.
        // 50 + 24 = 74.
        int topPadding = height + DisplayObstructionsHelper.getSafeArea().getTop();
        ViewExtensions.setTopPadding(headerTopBar, topPadding);
    }
}

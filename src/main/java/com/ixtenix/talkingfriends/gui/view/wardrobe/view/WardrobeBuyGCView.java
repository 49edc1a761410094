/*
 * Shows the gold-coin offers as a scrolling list under a header, with an empty view when there are
 * none. init must run first. It looks up the children, sets up the header without a balance and
 * builds an adapter that inflates and rebinds WardrobeBuyGCItemView rows with the shared state
 * manager. updateView replaces the whole list, dropping free packs when showOnlyPaidItems is set.
 * Activation and banner-height changes are passed down to the header, the visible rows and the top
 * bar.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.List;

public class WardrobeBuyGCView extends RelativeLayout implements ActivateListener, OnBannerHeightChangeListener {

  private boolean init = false;

  private WardrobeHeaderView headerView;
  private ListView listView;
  private View emptyListView;
  private LinearLayout wardrobeHeaderTopBar;
  /**
   * Only updateView reads this, so a change takes effect from the next updateView call.
   */
  private boolean showOnlyPaidItems = false;

  private ArrayAdapter<WardrobeBuyGCItem> listAdapter;

  public WardrobeBuyGCView(Context context) {
    super(context);
  }

  public WardrobeBuyGCView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WardrobeBuyGCView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (isInEditMode()) {
      init(null);
    }
  }

  public void init(final UiStateManager stateManager) {
    if (init) {
      return;
    }

    init = true;

    headerView = findViewById(R.id.wardrobeBuyGCHeaderInclude);
    listView = findViewById(R.id.wardrobeBuyGCList);
    emptyListView = findViewById(R.id.wardrobeBuyGCEmptyView);
    wardrobeHeaderTopBar = findViewById(R.id.wardrobeHeaderTopBar);

    headerView.init(stateManager);
    headerView.showCurrentGoldCoinsBalance(false);
    headerView.setPriceLineClickable(false);
    // Resource id 0 removes the top bar's background.
    wardrobeHeaderTopBar.setBackgroundResource(0);

    listAdapter = new ArrayAdapter<WardrobeBuyGCItem>(getContext(), 0) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles rows; only newly inflated rows get init, while every row is rebound to
        // the item at its position.
        WardrobeBuyGCItemView view = (WardrobeBuyGCItemView) convertView;
        if (view == null) {
          view = (WardrobeBuyGCItemView) View.inflate(getContext(), R.layout.wardrobe_buy_gc_item, null);
          view.init(stateManager);
        }

        WardrobeBuyGCItem buyGCItem = getItem(position);
        view.updateView(buyGCItem);
        return view;
      }
    };

    listView.setAdapter(listAdapter);
    // The list shows this empty view whenever the adapter holds no items.
    listView.setEmptyView(emptyListView);
  }

  public void updateView(List<WardrobeBuyGCItem> collection) {
    // Notification is paused so clear and each add do not refresh the list; the single
    // notifyDataSetChanged below refreshes once, and in ArrayAdapter it also turns automatic
    // notification back on.
    listAdapter.setNotifyOnChange(false);
    listAdapter.clear();
    for (WardrobeBuyGCItem buyGC : collection) {

      // With showOnlyPaidItems false every item is added; with it true oneShotWarning equals
      // !isFree, so free packs are skipped and paid ones kept.
      boolean isFree = buyGC.getGoldCoinsPack().isFree();
      boolean oneShotWarning = showOnlyPaidItems && !isFree;
      if (showOnlyPaidItems && !oneShotWarning) {
        continue;
      }

      listAdapter.add(buyGC);
    }
    listAdapter.notifyDataSetChanged();
  }

  public void removeItem(WardrobeBuyGCItem item) {
    // Automatic notification is back on after updateView, so removal refreshes the list at once.
    listAdapter.remove(item);
  }

  public void updateGoldCoinBalance(int gcBalance) {
    headerView.setCurrentGoldCoinsBalance(gcBalance);
  }

  @Override
  public void onActivate() {
    headerView.onActivate();
    // Only rows attached to the list right now are reached, along with the header.
    for (int i = 0; i < listView.getChildCount(); i++) {
      View child = listView.getChildAt(i);
      if (child instanceof WardrobeBuyGCItemView) {
        WardrobeBuyGCItemView itemView = (WardrobeBuyGCItemView) child;
        itemView.onActivate();
      }
    }
  }

  @Override
  public void onDeactivate() {
    headerView.onDeactivate();
    for (int i = 0; i < listView.getChildCount(); i++) {
      View child = listView.getChildAt(i);
      if (child instanceof WardrobeBuyGCItemView) {
        WardrobeBuyGCItemView itemView = (WardrobeBuyGCItemView) child;
        itemView.onDeactivate();
      }
    }
  }

  /**
   * Controls which items are displayed
   *
   * @param showOnlyPaidItems if true, only paid items will be displayed
   */
  public void setShowOnlyPaidItems(boolean showOnlyPaidItems) {
    this.showOnlyPaidItems = showOnlyPaidItems;
  }

  @Override
  public void onBannerHeightChange(int height) {
    // The top bar's padding is the banner height plus the safe-area top inset; e.g. a 120 px
    // banner and a 40 px inset give 160 px.
    int addedPadding = DisplayObstructionsHelper.getSafeArea().getTop();
    ViewExtensions.setTopPadding(wardrobeHeaderTopBar, height + addedPadding);
  }
}

/*
 * Lists the wardrobe categories under a header that shows the current gold-coin balance. init must
 * run first. It builds an adapter whose WardrobeItemView rows fire OPEN_CATEGORY through the
 * shared event bus and state manager. updateView loads the categories and sorts them by their
 * add-on category position. The selected category is kept here and compared by reference as each
 * row is bound. updateItemView refreshes a single on-screen row. Activation and banner-height
 * changes go to the header, the visible rows and the top bar.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.Collection;
import java.util.Comparator;

public class WardrobeCategoriesView extends RelativeLayout implements ActivateListener, OnBannerHeightChangeListener {

  private boolean init = false;

  private WardrobeHeaderView headerView;
  private ListView listView;
  private ViewGroup headerTopBar;
  
  private ArrayAdapter<WardrobeCategoryItem> listAdapter;
  /**
   * Compared by reference in getView and updateItemView to mark the selected row.
   */
  private WardrobeCategoryItem selectedCategory;
  private Comparator<WardrobeCategoryItem> categoryComparator;

  public WardrobeCategoriesView(Context context) {
    super(context);
  }

  public WardrobeCategoriesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WardrobeCategoriesView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void init(final EventBus eventBus, final UiStateManager stateManager) {
    if (init) {
      return;
    }

    init = true;

    headerView = findViewById(R.id.wardrobeCategoryHeaderInclude);
    listView = findViewById(R.id.wardrobeCategoryList);
    headerTopBar = findViewById(R.id.wardrobeHeaderTopBar);

    headerView.init(stateManager);
    headerView.showCurrentGoldCoinsBalance(true);

    listAdapter = new ArrayAdapter<WardrobeCategoryItem>(getContext(), 0) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; init and showBlackPriceLine run only on newly inflated rows, and
        // every row is rebound to its item and selection state.
        WardrobeItemView view = (WardrobeItemView) convertView;
        if (view == null) {
          view = (WardrobeItemView) View.inflate(getContext(), R.layout.wardrobe_categorys_item, null);
          view.init(eventBus, stateManager, WardrobeAction.OPEN_CATEGORY);
          view.getButtonsLineView().showBlackPriceLine();
        }

        WardrobeCategoryItem ci = getItem(position);
        view.updateView(ci, listView, selectedCategory == ci);
        return view;
      }
    };

    listView.setAdapter(listAdapter);
    categoryComparator = new Comparator<WardrobeCategoryItem>() {
      @Override
      public int compare(WardrobeCategoryItem wardrobeCategoryItem, WardrobeCategoryItem wardrobeCategoryItem2) {
        // Sorts ascending by position; e.g. positions 2 and 5 give -3, so the first item comes
        // earlier.
        return wardrobeCategoryItem.getAddOnCategory().getPosition()
            - wardrobeCategoryItem2.getAddOnCategory().getPosition();
      }
    };
  }

  public void updateView(Collection<WardrobeCategoryItem> collection) {
    // Refreshes are paused while the list is refilled, so the list redraws once at the end.
    listAdapter.setNotifyOnChange(false);
    listAdapter.clear();
    for (WardrobeCategoryItem ci : collection) {
      listAdapter.add(ci);
    }
    // Sorting before the single notify makes the list draw in position order, whatever order the
    // collection had.
    listAdapter.sort(categoryComparator);
    listAdapter.notifyDataSetChanged();
  }

  public void updateSelectedCategory(WardrobeCategoryItem selectedCategory) {
    // The same reference changes nothing, so the redraw is skipped; passing null clears the
    // selection, since no bound row then matches.
    if (this.selectedCategory == selectedCategory) {
      return;
    }
    this.selectedCategory = selectedCategory;
    // Every row is redrawn because both the old and the new selected rows must change.
    listAdapter.notifyDataSetChanged();
  }

  public void updateItemView(WardrobeCategoryItem categoryItem) {
    // Only an on-screen row can be updated; an off-screen item picks up its new state the next
    // time getView binds it.
    WardrobeItemView view = findItemView(categoryItem);
    if (view == null) {
      return;
    }

    view.updateView(categoryItem, listView, selectedCategory == categoryItem);
  }

  public void updateGoldCoinBalance(int gcBalance) {
    headerView.setCurrentGoldCoinsBalance(gcBalance);
  }

  private WardrobeItemView findItemView(WardrobeCategoryItem categoryItem) {
    for (int i = 0; i < listView.getChildCount(); i++) {
      View child = listView.getChildAt(i);
      if (child instanceof WardrobeItemView) {
        WardrobeItemView view = (WardrobeItemView) child;
        // Rows are matched with equals here, while selection is matched by reference.
        WardrobeCategoryItem itemView = (WardrobeCategoryItem) view.getWardrobeItem();

        if (itemView.equals(categoryItem)) {
          return view;
        }
      }
    }

    return null;
  }

  @Override
  public void onActivate() {
    headerView.onActivate();
    // Only rows attached to the list right now are reached, along with the header.
    for (int i = 0; i < listView.getChildCount(); i++) {
      View child = listView.getChildAt(i);
      if (child instanceof WardrobeItemView) {
        WardrobeItemView itemView = (WardrobeItemView) child;
        itemView.onActivate();
      }
    }
  }

  @Override
  public void onDeactivate() {
    headerView.onDeactivate();
    for (int i = 0; i < listView.getChildCount(); i++) {
      View child = listView.getChildAt(i);
      if (child instanceof WardrobeItemView) {
        WardrobeItemView itemView = (WardrobeItemView) child;
        itemView.onDeactivate();
      }
    }
  }

  public void hideHeader() {
    // The list's top margin is set to zero on its existing layout params in the same step that
    // hides the header.
    LayoutParams params = (LayoutParams) listView.getLayoutParams();
    params.topMargin = 0;
    headerView.setVisibility(GONE);
  }

  public WardrobeHeaderView getHeaderView() {
    return headerView;
  }

  public ListView getListView() {
    return listView;
  }

  @Override
  public void onBannerHeightChange(int height) {
    // The top bar's padding is the banner height plus the safe-area top inset, so it sits below
    // both.
    int addedPadding = DisplayObstructionsHelper.getSafeArea().getTop();
    ViewExtensions.setTopPadding(headerTopBar, height + addedPadding);
  }
}

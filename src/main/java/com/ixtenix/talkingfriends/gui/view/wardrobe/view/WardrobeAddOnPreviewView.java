/*
 * Pages through a list of add-on items with a ViewPager, one WardrobeAddOnPreviewPageView per
 * page. A header shows the gold coin balance and a footer shows 'current/total' text, with next
 * and previous buttons. The adapter built in init reads the wardrobeAddOnItems field, so each
 * change to that list is followed by notifyDataSetChanged. currentItem and currentItemIndex track
 * the selection: swipes update them through onPageSelected, the buttons move them with
 * wrap-around, and add and remove recompute them after the list changes. init must run before the
 * other methods, since they use the pager, header and adapter it sets up.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WardrobeAddOnPreviewView extends RelativeLayout implements ActivateListener, OnBannerHeightChangeListener {

    /**
     * Sorted working list read by the adapter; it starts as the immutable empty list, so code that
     * adds to it copies it first.
     */
    private List<WardrobeAddOnItem> wardrobeAddOnItems;
    private PagerAdapter pagerAdapter;
    /**
     * Index of the selected page in wardrobeAddOnItems, kept in step with currentItem.
     */
    private int currentItemIndex;

    /**
     * Selected item, reused by updateView(List) so the same item stays selected after the list is
     * replaced.
     */
    private WardrobeAddOnItem currentItem;
    private ViewPager viewPager;

    private TextView itemFooterTextViewCurrentIndex;
    private TextView itemFooterTextViewCategorySize;

    private ImageView nextButton;
    private ImageView prevButton;

    /**
     * Created lazily by getAddOnItemComparator and reused.
     */
    private Comparator<WardrobeAddOnItem> addOnItemComparator;

    // Header views
    private WardrobeHeaderView headerView;
    private ViewGroup headerTopBar;

    private boolean init = false;

    public WardrobeAddOnPreviewView(final Context context) {
        super(context);
    }

    public WardrobeAddOnPreviewView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WardrobeAddOnPreviewView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(EventBus eventBus, UiStateManager stateManager) {
        if (init) return;
        init = true;

        viewPager = findViewById(R.id.wardrobeItemViewPager);
        itemFooterTextViewCurrentIndex = findViewById(R.id.wardrobeItemFooterTextCurrentIndex);
        itemFooterTextViewCategorySize = findViewById(R.id.wardrobeItemFooterTextCategorySize);
        headerView = findViewById(R.id.wardrobeItemPreviewHeaderInclude);
        headerTopBar = findViewById(R.id.wardrobeHeaderTopBar);

        if (headerView != null) {
            headerView.init(stateManager);
            headerView.showCurrentGoldCoinsBalance(true);
        }

        // Prevent onTouch events to be triggered on certain parts of the pager
        findViewById(R.id.wardrobeItemFooterLayout).setOnTouchListener((v, event) -> true);

        // Empty until updateView supplies items, so the adapter reports zero pages at first.
        wardrobeAddOnItems = Collections.emptyList();
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated fresh, initialised and filled with the item at its
                // position; onActivate runs here again after updateView has already called it.
                WardrobeAddOnPreviewPageView pageView = (WardrobeAddOnPreviewPageView) inflate(getContext(),
                        R.layout.wardrobe_preview_item, null);
                pageView.init(eventBus, stateManager);
                pageView.updateView(wardrobeAddOnItems.get(position));
                container.addView(pageView, 0);
                pageView.onActivate();
                return pageView;
            }

            @Override
            public int getCount() {
                return wardrobeAddOnItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            @Override
            public int getItemPosition(Object object) {
                // The object passed in is a page view, looked up in a list of items; when nothing
                // matches, POSITION_NONE makes the ViewPager destroy that page and rebuild it
                // through instantiateItem on notifyDataSetChanged.
                int index = wardrobeAddOnItems.indexOf(object);
                return index == -1 ? POSITION_NONE : index;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                WardrobeAddOnPreviewPageView pageView = (WardrobeAddOnPreviewPageView) object;
                pageView.onDeactivate();
                container.removeView(pageView);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem, the index and the footer text in step with swipes and with
                // setCurrentItem calls that change the page.
                updateItemPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Buttons
        nextButton = findViewById(R.id.wardrobeItemButtonNextItem);
        if (nextButton != null) {
            nextButton.setOnTouchListener(new ButtonOnActionTouchListener() {
                @Override
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    nextItem();
                }
            });
        }

        prevButton = findViewById(R.id.wardrobeItemButtonPreviousItem);
        if (prevButton != null) {
            prevButton.setOnTouchListener(new ButtonOnActionTouchListener() {
                @Override
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    previousItem();
                }
            });
        }
    }

    /**
     * Copies the input before sorting so the caller's list is not reordered. With no current item
     * the first sorted item is selected; otherwise the given item's index in the sorted list is
     * used. The adapter is notified before setCurrentItem so the pager knows the new page count,
     * and passing false jumps without animation.
     */
    public void updateView(List<WardrobeAddOnItem> addOnItems, WardrobeAddOnItem currentAddOnItem) {
        // Update addOnItems
        wardrobeAddOnItems = new ArrayList<>(addOnItems);
        Collections.sort(wardrobeAddOnItems, getAddOnItemComparator());

        final int currentIndex;
        if (currentAddOnItem == null) {
            currentIndex = 0;
            currentItem = wardrobeAddOnItems.get(currentIndex);
        } else {
            currentItem = currentAddOnItem;
            currentIndex = wardrobeAddOnItems.indexOf(currentAddOnItem);
        }

        // Update the pager
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex, false);

        updatePositionText(currentIndex);

        headerView.showCurrentGoldCoinsBalance(true);
    }

    public void updateView(List<WardrobeAddOnItem> addOnItems) {
        updateView(addOnItems, currentItem);
    }

    public void updateGoldCoinBalance(int balance) {
        headerView.setCurrentGoldCoinsBalance(balance);
    }

    private void updatePositionText(int index) {
        // Shows a one-based index and the total, e.g. index 2 in a list of 5 gives '3' and '/5'.
        itemFooterTextViewCurrentIndex.setText("" + (index + 1));
        itemFooterTextViewCategorySize.setText("/" + wardrobeAddOnItems.size());
    }

    public void updateItemView(WardrobeAddOnItem addOnItem) {
        // Only pages the pager currently holds as children can be refreshed; an item whose page is
        // not built is skipped and gets fresh data when instantiateItem builds it.
        WardrobeAddOnPreviewPageView pageView = findItemInView(addOnItem);
        if (pageView == null) return;
        pageView.updateView(addOnItem);
    }

    public void updateItemPosition(int index) {
        // index must lie within the list, since get throws otherwise.
        currentItem = wardrobeAddOnItems.get(index);
        currentItemIndex = index;
        updatePositionText(index);
    }

    /**
     * The list is copied before adding because it may still be the immutable empty list from init
     * or onDeactivate, where add would throw.
     */
    public void addItemView(WardrobeAddOnItem addOnItem) {
        // Add to list
        wardrobeAddOnItems = new ArrayList<>(wardrobeAddOnItems);
        wardrobeAddOnItems.add(addOnItem);

        // Sort list
        Collections.sort(wardrobeAddOnItems, getAddOnItemComparator());

        // Update adapter
        pagerAdapter.notifyDataSetChanged();

        // Update position etc.
        currentItemIndex = wardrobeAddOnItems.indexOf(currentItem);
        // currentItem's index after the sort, e.g. selected at 2 with a new item sorting before it
        // gives 3; if currentItem is not in the list, the pager's current page index is used.
        if (currentItemIndex < 0) currentItemIndex = viewPager.getCurrentItem();
        updateItemPosition(currentItemIndex);
    }

    /**
     * The stored index is kept unless it falls past the end of the list, in which case the last
     * item is selected.
     */
    public void removeItemView(WardrobeAddOnItem addOnItem) {
        // The adapter is notified before the index is clamped; with an empty list the method stops
        // there, since updateItemPosition would call get on an empty list.
        wardrobeAddOnItems.remove(addOnItem);
        pagerAdapter.notifyDataSetChanged();
        if (wardrobeAddOnItems.isEmpty()) return;
        currentItemIndex = Math.min(currentItemIndex, wardrobeAddOnItems.size() - 1);
        updateItemPosition(currentItemIndex);
    }

    private void nextItem() {
        int size = wardrobeAddOnItems.size();
        // With zero or one item there is nowhere to move.
        if (size <= 1) return;

        currentItemIndex++;
        // Wraps past the end to the first item: with 3 items, index 2 becomes 3 and then 0.
        if (currentItemIndex >= size) currentItemIndex = 0;
        currentItem = wardrobeAddOnItems.get(currentItemIndex);
        // setCurrentItem also fires onPageSelected when the page changes, which refreshes the
        // footer text.
        viewPager.setCurrentItem(currentItemIndex, false);
    }

    private void previousItem() {
        int size = wardrobeAddOnItems.size();
        if (size <= 1) return;

        currentItemIndex--;
        // Wraps before the start to the last item: with 3 items, index 0 becomes -1 and then 2.
        if (currentItemIndex < 0) currentItemIndex = size - 1;
        currentItem = wardrobeAddOnItems.get(currentItemIndex);
        viewPager.setCurrentItem(currentItemIndex, false);
    }

    public WardrobeAddOnPreviewPageView findItemInView(WardrobeAddOnItem WardrobeAddOnItem) {
        // Compares items by reference and casts every pager child to a page view, so the pager
        // must contain only page views.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            WardrobeAddOnPreviewPageView pageView = (WardrobeAddOnPreviewPageView) viewPager.getChildAt(i);
            if (pageView.getWardrobeAddOnItem() == WardrobeAddOnItem) {
                return pageView;
            }
        }
        return null;
    }

    @Override
    public void onActivate() {
        headerView.onActivate();
    }

    @Override
    public void onDeactivate() {
        headerView.onDeactivate();
        // Emptying the list and notifying makes the pager destroy every page through destroyItem,
        // deactivating each one.
        wardrobeAddOnItems = Collections.emptyList();
        pagerAdapter.notifyDataSetChanged();
    }

    private Comparator<WardrobeAddOnItem> getAddOnItemComparator() {
        if (addOnItemComparator == null) {
            // Sorts ascending by add-on position: positions 3 and 1 give 2, so the item at 3 sorts
            // after the one at 1.
            addOnItemComparator = (b1, b2) -> b1.getAddOn().getPosition() - b2.getAddOn().getPosition();
        }
        return addOnItemComparator;
    }

    public void setPriceLineClickable(boolean priceLineClickable) {
        headerView.setPriceLineClickable(priceLineClickable);
    }

    @Override
    public void onBannerHeightChange(int height) {
        // Pushes the header's top bar below the banner and the display's top safe area, e.g. a
        // banner height of 50 and a safe-area top of 24 give a padding of 74.
        int topPadding = height + DisplayObstructionsHelper.getSafeArea().getTop();
        ViewExtensions.setTopPadding(headerTopBar, topPadding);
    }
}

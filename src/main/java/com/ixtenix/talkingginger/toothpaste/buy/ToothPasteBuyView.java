/*
 * A RelativeLayout that shows a header and a list of buy items, with one ToothPasteBuyItemView per
 * row. init must run before updateView, removeItem, updateNumber, onActivate or onDeactivate,
 * because it looks up the child views and builds the adapter they all use. The UiStateManager
 * given to init goes to the header and to each newly inflated row. Activation and deactivation go
 * to the header and to the rows currently attached to the list.
 */
package com.ixtenix.talkingginger.toothpaste.buy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeHeaderView;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkinggingerfree.R;

import java.util.List;

public class ToothPasteBuyView extends RelativeLayout implements ActivateListener {

    /**
     * Set on the first init call so that later calls return at once and do not rebuild the adapter
     * or re-init the header.
     */
    private boolean init = false;
    
    private WardrobeHeaderView headerView;
    private ListView listView;
    
    private View emptyListView;
    private ArrayAdapter<ToothPasteBuyItem> listAdapter;

    public ToothPasteBuyView(Context context) {
        super(context);
    }

    public ToothPasteBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToothPasteBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The layout editor has no state manager, so init runs with null here just to wire up the
        // preview.
        if (isInEditMode()) {
            init(null);
        }
    }
    
    public void init(final UiStateManager stateManager) {
        if (init) {
            return;
        }
        init = true;
        
        headerView = (WardrobeHeaderView) findViewById(R.id.toothPasteBuyHeaderInclude);
        listView = (ListView) findViewById(R.id.toothPasteBuyList);
        emptyListView = (View) findViewById(R.id.toothPasteBuyListEmptyView);
        
        headerView.init(stateManager);
        headerView.showCurrentGoldCoinsBalance(false);
        headerView.setPriceLineClickable(false);
        
        // Resource id 0 is passed because getView is overridden and inflates its own row layout,
        // so the base adapter's resource is never used.
        listAdapter = new ArrayAdapter<ToothPasteBuyItem>(getContext(), 0) {
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                
                // Only fresh rows are inflated and given the state manager. Recycled rows keep the
                // manager from their first init and only receive new item data.
                if (convertView == null) {
                    convertView = inflate(getContext(), R.layout.tooth_paste_buy_item, null);
                    ((ToothPasteBuyItemView) convertView).init(stateManager);
                }
                
                ((ToothPasteBuyItemView) convertView).updateView(getItem(position));
                
                return convertView;
            }
        };
        
        listView.setAdapter(listAdapter);
        // ListView shows this view while the adapter holds no items, for example after updateView
        // is called with an empty list.
        listView.setEmptyView(emptyListView);
    } 

    public void updateView(List<ToothPasteBuyItem> items) {
        // Auto-notify is off so that clear and each add do not trigger a refresh one at a time.
        // The single notifyDataSetChanged at the end refreshes once and, in ArrayAdapter, turns
        // auto-notify back on.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();
        
        for (ToothPasteBuyItem item : items) {
            listAdapter.add(item);
        }
        
        listAdapter.notifyDataSetChanged();
    }
    
    public void removeItem(ToothPasteBuyItem item) {
        // Auto-notify is on here (the default, and restored by updateView's final notify), so the
        // list refreshes right away.
        listAdapter.remove(item);
    }
    
    public void updateNumber(int number) {
        headerView.setCurrentGoldCoinsBalance(number);
    }

    @Override
    public void onActivate() {
        headerView.onActivate();
        // getChildCount counts only the rows attached to the list, so only those rows are
        // activated.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof ToothPasteBuyItemView) {
                ((ToothPasteBuyItemView) child).onActivate();
            }
        }
    }

    @Override
    public void onDeactivate() {
        headerView.onDeactivate();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof ToothPasteBuyItemView) {
                ((ToothPasteBuyItemView) child).onDeactivate();
            }
        }
    }
}

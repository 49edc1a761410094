/*
 * Shows sharing targets as a grid of SharingIconsItemView cells backed by an ArrayAdapter. init
 * builds the adapter and click listener and must run before setAppItems. A click fires the item's
 * own UI action on the state manager, with the item as the action object. destroyView releases the
 * adapter and listener.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.LinkedList;

/**
 * Custom grid view that shows icons for image sharing.
 */
public class SharingIconsView extends GridView {

    private ArrayAdapter<SharingAppItem> adapter;
    private LinkedList<SharingAppItem> appItems;

    public SharingIconsView(Context context) {
        super(context);
    }

    public SharingIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharingIconsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout editor never calls init, so a throwaway UiStateManager is created there to
        // give the preview an adapter.
        if (isInEditMode()) {
            init(new UiStateManager());
        }
    }

    public void init(final UiStateManager stateManager) {
        Preconditions.checkNotNull(stateManager);

        adapter = new ArrayAdapter<SharingAppItem>(getContext(), 0) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SharingIconsItemView view;

                if (convertView == null) {
                    // Recycled cells are reused, and new ones are inflated. The cast requires the
                    // root of sharing_icons_item to be a SharingIconsItemView.
                    view = (SharingIconsItemView) View.inflate(getContext(), R.layout.sharing_icons_item, null);
                } else {
                    view = (SharingIconsItemView) convertView;
                }

                view.updateView(getItem(position));

                return view;
            }
        };

        setAdapter(adapter);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharingAppItem item = adapter.getItem(position);
                stateManager.fireAction(item.getAppUiAction(), item);
            }
        });
    }

    public void setAppItems(LinkedList<SharingAppItem> appItems) {
        // The caller's list is stored as given, while the adapter keeps its own copy of the
        // entries. Later changes to the list do not reach the grid until setAppItems is called
        // again.
        this.appItems = appItems;

        // Automatic notifications are turned off so that clear and each add do not each trigger a
        // refresh. The single notifyDataSetChanged at the end refreshes the grid once and turns
        // automatic notification back on in ArrayAdapter.
        adapter.setNotifyOnChange(false);
        adapter.clear();

        for (SharingAppItem item : appItems) {
            adapter.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    public LinkedList<SharingAppItem> getAppItems() {
        return appItems;
    }

    /**
     * After this, init must be called again before setAppItems, because the adapter is null.
     */
    public void destroyView() {
        adapter = null;
        appItems = null;
        setAdapter(null);
        setOnItemClickListener(null);
    }
}

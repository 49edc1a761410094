package com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout with the given number of columns.
 */
public class XGridLayoutManager extends GridLayoutManager {
    public XGridLayoutManager(Context context, int spanCount) {
        // A GridLayoutManager extends LinearLayoutManager, so PullRecyclerView's load-more check
        // still works.
        super(context, spanCount);
    }
}

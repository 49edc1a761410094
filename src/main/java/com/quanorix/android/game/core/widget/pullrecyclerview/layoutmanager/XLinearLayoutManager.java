/*
 * A LinearLayoutManager that adds nothing, so the one-argument constructor gives the default
 * vertical, non-reversed layout.
 */
package com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for PullRecyclerView.
 */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }
}

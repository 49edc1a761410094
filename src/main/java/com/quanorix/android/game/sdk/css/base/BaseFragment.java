package com.quanorix.android.game.sdk.css.base;

import android.os.Bundle;

/**
 * Customer service fragment: after the view, data and event hooks it pulls its data.
 */
public abstract class BaseFragment extends com.quanorix.android.game.core.base.BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is pulled only after the host activity's onCreate has returned.
        pullData();
    }

    protected abstract void pullData();
}

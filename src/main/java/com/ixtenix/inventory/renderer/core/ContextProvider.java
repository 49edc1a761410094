package com.ixtenix.inventory.renderer.core;

import android.app.Activity;
import android.content.Context;

/**
 * The contexts the renderer currently runs in; the activity may be gone (null).
 */
public interface ContextProvider {

    Context getApplicationContext();

    /**
     * Callers check for null before using it, as MraidPlugin.open does.
     */
    Activity getActivity();
}

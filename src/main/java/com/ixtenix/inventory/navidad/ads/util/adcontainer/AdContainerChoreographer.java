package com.ixtenix.inventory.navidad.ads.util.adcontainer;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;

/**
 * Puts an ad's view into the app's container and shows, hides and empties it. Called on the main
 * thread.
 */
public interface AdContainerChoreographer<T extends AdAdapter> {

    /**
     * Sets the container and its activity; isAppContainerValid() judges this pair, so call it
     * again when the activity changes.
     */
    void updateAppAdContainer(Activity activity, ViewGroup appAdContainer);

    /**
     * True while the container given by the app can still take a view (it is set and its
     * activity is not finishing).
     */
    boolean isAppContainerValid();

    void display(T adAdapter, AppServices appServices, AdUnits adUnit, AdAdapterShowCallback adAdapterShowCallback);

    void hide(AppServices appServices, AdUnits adUnit);

    void clean();
}

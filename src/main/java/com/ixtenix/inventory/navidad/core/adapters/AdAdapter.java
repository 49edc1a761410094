/*
 * Declares what each ad network adapter exposes. The registry creates adapters through factories
 * and queues setup on the main thread, and loadNewAd then reports through an
 * AdAdapterLoadCallback. Score, storage count and request context are per-adapter values with
 * paired getters and setters.
 */
package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.List;

public interface AdAdapter {

    String getAdNetworkName();

    void setup(final Activity activity);

    double getScore();

    String getAdProviderId();

    List<AdUnitResultStates> getStorageLoadedStates();

    List<AdUnitResultStates> getStorageLoadInvalidStates();

    int getStorageCount();

    void setStorageCount(int count);

    boolean useAdProviderIdForStorageCount();

    boolean onAdTimeout();

    long getAdapterLoadTimeoutMillis();

    void loadNewAd(AdAdapterLoadCallback loadCallback, Activity activity, RequestContext requestContext);

    void setScore(double score);

    void setRequestContext(RequestContext requestContext);

    RequestContext getRequestContext();

    boolean isOfflineAd();

    void cleanup();

}

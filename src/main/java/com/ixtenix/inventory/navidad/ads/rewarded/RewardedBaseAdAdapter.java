/*
 * Base for rewarded ad adapters that tracks whether the current showing has earned a reward.
 * showNewAd runs on the main thread, clears the flag, registers the show callback and then calls
 * the subclass's showAd. invokeAdCompleted may arrive on any thread; it sets the flag and posts
 * the completed dispatch to the main thread. invokeAdDismissed forwards the flag, so a dismissal
 * reports whether completion happened during this showing.
 */
package com.ixtenix.inventory.navidad.ads.rewarded;

import android.app.Activity;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterShowCallback;
import com.ixtenix.inventory.navidad.core.adapters.BaseAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.AdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.SampleAdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RewardedBaseAdAdapter extends BaseAdAdapter implements RewardedAdAdapter {

    private Logger log = LoggerFactory.getLogger("navidad");

    /**
     * Per-showing reward flag: false from each showNewAd until completion is reported. It is
     * volatile because it is written on callback threads and read on the main thread.
     */
    private volatile boolean canReward;

    public RewardedBaseAdAdapter(String id, String adID, boolean isUnitEnabled, int priority,
                                 List<AdapterFilter> adapterFilterList, AppServices appServices,
                                 TaskExecutorService taskExecutorService,
                                 AdAdapterCallbackDispatcher adAdapterCallbackDispatcher, double waitTimeInSeconds) {

        super(id, adID, isUnitEnabled, priority, adapterFilterList, appServices, taskExecutorService,
                adAdapterCallbackDispatcher, waitTimeInSeconds);
    }

    @Override
    public void showNewAd(final Activity activity, AdAdapterShowCallback callback) {

        // Confirms the show starts on the main thread before the flag reset and callback
        // registration that follow.
        taskExecutorService.ensureMainThread();

        // reset canReward
        canReward = false;

        // The callback is set before showAd, so events raised during or right after the network
        // show already find it.
        setAdAdapterShowCallback(callback);
        showAd(activity);
    }

    /**
     * Network-specific show, called only after the flag has been cleared and the callback stored.
     */
    protected abstract void showAd(Activity activity);

    @Override
    public SampleAdapterFilterContext getFilterContext() {
        return new SampleAdapterFilterContext.Builder()
                .networkName(getAdNetworkName())
                .build();
    }

    /**
     * Passes the flag along, so the dismissal is rewarded only if invokeAdCompleted ran since the
     * last showNewAd.
     */
    @Override
    public void invokeAdDismissed(boolean shownOnce) {
        invokeAdDismissed(shownOnce, canReward);
    }

    /**
     * Invoked when ad complete event occurs, canReward is set to true.
     * Can be invoked on non-Main thread
     */
    @Override
    public void invokeAdCompleted() {
        canReward = true;
        // The flag is set before posting, so main-thread work triggered by the completed dispatch
        // already sees true.
        taskExecutorService.executeTaskOnMainThread(() -> adAdapterCallbackDispatcher.dispatchAdCompleted(this));
    }

    /**
     * Access canReward state from another thread.
     * @return canReward setting
     */
    @Override
    public boolean canReward() {
        return canReward;
    }
}

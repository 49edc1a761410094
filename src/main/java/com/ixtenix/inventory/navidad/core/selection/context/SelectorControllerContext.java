/*
 * Carries one selection's id, ad unit and load callback, and is built through the nested builder.
 * The waterfall thread polls isEnded, and either dispatch method reports the outcome by posting to
 * the main thread.
 */
package com.ixtenix.inventory.navidad.core.selection.context;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One selection started by a selection controller: its id and the app's load callback, which is
 * told once, on the main thread, whether the selection loaded an ad.
 */
public class SelectorControllerContext {

    private final AdUnits adUnit;
    private final O7AdsLoadCallback o7AdsLoadCallback;
    private final long selectionId;
    /**
     * Only the first dispatch call wins the compare-and-set. For example, dispatchAdLoaded
     * followed by dispatchAdLoadFailed sends only onAdLoaded, and repeated calls send nothing
     * more.
     */
    private final AtomicBoolean dispatched = new AtomicBoolean(false);
    /**
     * It is volatile so that a flag set by endSelection on one thread is seen by the waterfall
     * thread polling isEnded.
     */
    private volatile boolean ended = false;

    private SelectorControllerContext(AdUnits adUnit, O7AdsLoadCallback o7AdsLoadCallback, long selectionId) {
        this.adUnit = adUnit;
        this.o7AdsLoadCallback = o7AdsLoadCallback;
        this.selectionId = selectionId;
    }

    public long getSelectionId() {
        return selectionId;
    }

    public AdUnits getAdUnit() {
        return adUnit;
    }

    public boolean isEnded() {
        return ended;
    }

    public void dispatchAdLoaded(TaskExecutorService taskExecutorService) {
        // With a null callback nothing is posted and the flag stays unset.
        if (o7AdsLoadCallback != null && dispatched.compareAndSet(false, true)) {
            taskExecutorService.executeTaskOnMainThread(() -> o7AdsLoadCallback.onAdLoaded(adUnit));
        }
    }

    public void dispatchAdLoadFailed(TaskExecutorService taskExecutorService) {
        if (o7AdsLoadCallback != null && dispatched.compareAndSet(false, true)) {
            taskExecutorService.executeTaskOnMainThread(() -> o7AdsLoadCallback.onAdLoadFailed(adUnit));
        }
    }

    /**
     * This only raises the flag. A waterfall sees it before its next request, not while it waits
     * on an adapter.
     */
    public void endSelection() {
        ended = true;
    }

    public static class SelectorControllerContextBuilder {
        private final AdUnits adUnit;
        private final O7AdsLoadCallback o7AdsLoadCallback;
        private final long selectionId;

        public SelectorControllerContextBuilder(AdUnits adUnit, O7AdsLoadCallback o7AdsLoadCallback, long selectionId) {
            this.adUnit = adUnit;
            this.o7AdsLoadCallback = o7AdsLoadCallback;
            this.selectionId = selectionId;
        }

        /**
         * Each build makes a new context with fresh dispatch and end flags.
         */
        public SelectorControllerContext build() {
            return new SelectorControllerContext(adUnit, o7AdsLoadCallback, selectionId);
        }
    }
}

/*
 * Turns raw load and display events into listener callbacks, forwarding each kind to the outer
 * O7InventoryRendererListener at most once, while registered listeners also hear repeat calls. A
 * load failure after a successful load is not reported as a load failure; it is stored and later
 * surfaces as a show failure when the controller's show checks shouldFireShowFailWhenTryingToShow.
 * Reported load failures and show failures end in a call to the controller's cleanup.
 */
package com.ixtenix.inventory.renderer.core;

import com.ixtenix.inventory.renderer.O7InventoryRendererListener;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RendererLifecycleManager implements RendererDisplayListener, RendererLoadListener {
    private Logger log = LoggerFactory.getLogger("O7InvRen"); 

    private O7InventoryRendererListener inventoryRendererListener;

    private List<RendererLoadListener> rendererLoadListenerList;
    private List<RendererDisplayListener> rendererDisplayListenerList;

    private RendererController rendererController;

    private boolean onLoadedAlreadyFired = false;
    private boolean onLoadFailedAlreadyFired = false;

    private boolean onShowAlreadyFired = false;
    private boolean onShowFailedAlreadyFired = false;

    private boolean onClosedAlreadyFired = false;

    private boolean onCompletedAlreadyFired = false;
    private boolean isRewarded;

    private boolean onClickedAlreadyFired = false;

    /**
     * Set only by a load failure that arrives after onLoaded; the controller reads it in show.
     */
    private boolean shouldFireShowFailWhenTryingToShow = false;

    //In case a loadFailed is called after a loaded, and we only want to fire shownFail in the end
    private String showFailMessageFromLoadFail;

    public RendererLifecycleManager(O7InventoryRendererListener inventoryRendererListener, RendererController rendererController, boolean isRewarded) {
        rendererLoadListenerList = new ArrayList<>();
        rendererDisplayListenerList = new ArrayList<>();

        this.inventoryRendererListener = inventoryRendererListener;
        this.rendererController = rendererController;
        this.isRewarded = isRewarded;
    }

    @Override
    public void onLoaded() {
        log.debug("onLoaded");

        // The flag guards the outer listener only; registered load listeners hear every onLoaded
        // call.
        if (!onLoadedAlreadyFired) {
            onLoadedAlreadyFired = true;

            inventoryRendererListener.onLoaded();
        }

        for (RendererLoadListener listener : rendererLoadListenerList) {
            listener.onLoaded();
        }
    }

    @Override
    public void onLoadFailed(String error) {
        log.debug("onLoadFailed - error = {}", error);

        // Deferred case: no listener is told and no cleanup runs here; the error waits for show.
        if (onLoadedAlreadyFired) {
            //In case load failed is called after loaded.
            log.debug("onLoaded already fired, firing showFail next");
            shouldFireShowFailWhenTryingToShow = true;
            showFailMessageFromLoadFail = error;
            return;
        }

        if (!onLoadFailedAlreadyFired) {
            onLoadFailedAlreadyFired = true;

            inventoryRendererListener.onLoadFailed(error);
        }

        for (RendererLoadListener listener : rendererLoadListenerList) {
            listener.onLoadFailed(error);
        }

        // Runs on every reported load failure; RendererControllerImpl's cleanup does nothing after
        // its first run.
        rendererController.cleanup();
    }

    /**
     * Marks the load as done for the outer listener without notifying registered load listeners,
     * so a later onLoaded still reaches them but not the outer listener again.
     */
    @Override
    public void onLoadedCallbackOnly() {
        log.debug("onLoadedCallbackOnly");
        if (!onLoadedAlreadyFired) {
            onLoadedAlreadyFired = true;

            inventoryRendererListener.onLoaded();
        }
    }

    @Override
    public boolean isLoadListenerAlreadyUsed() {
        // True once either outcome has been reported, including a load reported through
        // onLoadedCallbackOnly.
        return onLoadedAlreadyFired || onLoadFailedAlreadyFired;
    }

    @Override
    public void onShow() {
        log.debug("onShow");
        if (!onShowAlreadyFired) {
            onShowAlreadyFired = true;

            inventoryRendererListener.onShown();
        }

        for (RendererDisplayListener listener : rendererDisplayListenerList) {
            listener.onShow();
        }
    }

    @Override
    public void onShowFailed(String error) {
        if (!onShowFailedAlreadyFired) {
            onShowFailedAlreadyFired = true;

            // The stored load error replaces a null error only on the first call; a null from show
            // then reaches the outer listener and registered listeners as the stored message,
            // while later calls pass their own error through unchanged.
            if (error == null && showFailMessageFromLoadFail != null) {
                error = showFailMessageFromLoadFail;
            }

            inventoryRendererListener.onShowFailed(error);
        }

        for (RendererDisplayListener listener : rendererDisplayListenerList) {
            listener.onShowFailed(error);
        }

        rendererController.cleanup();
    }

    @Override
    public void onClicked() {
        if (!onClickedAlreadyFired) {
            onClickedAlreadyFired = true;

            inventoryRendererListener.onClicked();
        }

        for (RendererDisplayListener listener : rendererDisplayListenerList) {
            listener.onClicked();
        }
    }

    @Override
    public void onCompleted() {
        // Non-rewarded sessions drop completion entirely, registered listeners included.
        if (!isRewarded) {
            return;
        }

        if (!onCompletedAlreadyFired) {
            onCompletedAlreadyFired = true;

            inventoryRendererListener.onCompleted();
        }

        for (RendererDisplayListener listener : rendererDisplayListenerList) {
            listener.onCompleted();
        }
    }

    @Override
    public void onClosed() {
        if (!onClosedAlreadyFired) {
            onClosedAlreadyFired = true;

            inventoryRendererListener.onClosed();
        }

        for (RendererDisplayListener listener : rendererDisplayListenerList) {
            listener.onClosed();
        }
    }

    /**
     * Nulls are ignored; the same listener added twice is called twice.
     */
    public void addRendererLoadListenerToList(RendererLoadListener rendererLoadListener) {
        if (rendererLoadListener != null) {
            rendererLoadListenerList.add(rendererLoadListener);
        }
    }

    public void addRendererDisplayListenerToList(RendererDisplayListener rendererDisplayListener) {
        if (rendererDisplayListener != null) {
            rendererDisplayListenerList.add(rendererDisplayListener);
        }
    }

    public boolean shouldFireShowFailWhenTryingToShow() {
        return shouldFireShowFailWhenTryingToShow;
    }
}

package com.ixtenix.inventory.navidad.adapters.rtb.communication;

/**
 * Answer of a creative fetched from a bid's URL.
 */
public interface CreativeFetchCallback {

    /**
     * Called on the main thread with the response body, never null.
     */
    void onCreativeFetchSuccess(String content);

    void onCreativeFetchFailure(String errorMessage);
}

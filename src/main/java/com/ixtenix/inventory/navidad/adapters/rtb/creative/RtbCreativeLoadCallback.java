package com.ixtenix.inventory.navidad.adapters.rtb.creative;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;

/**
 * Answer of loading a winning bid's creative into a renderer.
 */
public interface RtbCreativeLoadCallback {

    void onCreativeLoadSuccess();

    /**
     * Uses load error codes, kept apart from the show errors of the render callback.
     */
    void onCreativeLoadFailure(AdAdapterLoadErrors error, String errorMessage);
}

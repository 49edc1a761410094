/*
 * The renderer uses this callback to tell the adapter about a shown creative's render result,
 * click, completion and close.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.creative;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;

/**
 * What happens to a shown auction creative.
 */
public interface RtbCreativeRenderCallback {

    void onCreativeRenderSuccess();

    void onCreativeRenderFailure(AdAdapterShowErrors error, String errorMessage);

    void onCreativeRenderClicked();

    void onCreativeRenderCompleted();

    void onCreativeRenderClosed();
}

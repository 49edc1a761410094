package com.ixtenix.inventory.navidad.adapters.rtb.creative;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;

import org.codehaus.jackson.JsonNode;

/**
 * Contract for an RTB creative: loadCreative prepares it and reports through the load callback.
 * renderCreative shows it fullscreen, or getCreativeView returns an inline view, reporting through
 * the render callback. cleanUp releases it.
 */
public interface RtbRenderer {

    void loadCreative(RtbContext rtbContext,
                      Activity activity,
                      RtbCreativeLoadCallback rtbCreativeLoadCallback);

    void renderCreative(JsonNode bid,
                        RtbCreativeRenderCallback rtbCreativeRenderCallback);

    View getCreativeView(RtbCreativeRenderCallback rtbCreativeRenderCallback);

    void cleanUp();
}

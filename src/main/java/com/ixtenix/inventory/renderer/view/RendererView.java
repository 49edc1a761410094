package com.ixtenix.inventory.renderer.view;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;

import java.util.Map;

/**
 * A view of the renderer's view stack (a web view for HTML and MRAID, a video view for VAST).
 */
public interface RendererView {

    void loadContent(String content);

    void dispatchOutboundViewMethod(String rendererViewOutboundMethod);

    /** Whether the view sits in the stack's container (true) or draws elsewhere. */
    boolean isInContainerViewHierarchy();

    void updateContext(Context context);

    void cleanup();

    void notifyViewOnTop();

    void onPause();

    void onResume();

    /**
     * Views over the ad that OM should not count as hiding it. The map may be empty.
     */
    Map<View, FriendlyObstructionPurpose> getFriendlyObstructions();

    CreativeMetadataContext getCreativeMetadataContext();

    /**
     * The view registered with the OM session as the ad.
     */
    View getAdView();
}

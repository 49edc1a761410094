/*
 * Turns a VAST companion into a full HTML page and shows it through the MRAID plugin on the
 * component provider's current top view. assembleEndCard must run before showEndCard has anything
 * to show, and cleanup clears only the showing state.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast.endcard;

import android.text.TextUtils;
import android.view.View;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.Companion;
import com.ixtenix.inventory.renderer.plugins.impl.vast.view.VastComponentProvider;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.view.RendererView;

import java.util.HashMap;
import java.util.Map;

/**
 * The end card: the companion shown in an MRAID web view pushed over the player once the video
 * completes. Its show and click come back through the renderer's display listeners.
 */
public class EndCardController {

    private final VastComponentProvider componentProvider;
    /**
     * Null means there is no end card; hasEndCard and showEndCard both depend on this.
     */
    private String endCardHtml;
    private RendererView endCardView;
    private boolean endCardShowing;

    public EndCardController(VastComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    /** Builds the end card's page from the companion; no companion, no end card. */
    public void assembleEndCard(Companion companion) {
        // Cleared first so that a missing or unusable companion never leaves the previous page
        // behind.
        endCardHtml = null;
        if (companion == null) {
            return;
        }
        String body;
        // HTML is used first, then an iframe, then a static image; only one resource is ever used.
        if (companion.htmlResource != null) {
            body = companion.htmlResource;
        } else if (companion.iFrameResource != null) {
            // The URL is HTML-encoded so it cannot break out of the src attribute.
            body = "<iframe src=\"" + TextUtils.htmlEncode(companion.iFrameResource)
                    + "\" style=\"border:0;width:100%;height:100%\"></iframe>";
        } else if (companion.staticResource != null) {
            String image = "<img src=\"" + TextUtils.htmlEncode(companion.staticResource) + "\" style=\"max-width:100%\"/>";
            // The click-through is first escaped for a single-quoted JavaScript string
            // (backslashes before quotes, so added backslashes are not doubled), then HTML-encoded
            // for the attribute; the attribute decodes back to the JavaScript-escaped text.
            body = companion.clickThrough == null ? image
                    : "<a href=\"#\" onclick=\"mraid.open('" + TextUtils.htmlEncode(companion.clickThrough.replace("\\", "\\\\").replace("'", "\\'"))
                    + "');return false;\">" + image + "</a>";
        } else {
            return;
        }
        endCardHtml = "<html><head></head><body style=\"margin:0\">" + body + "</body></html>";
    }

    public boolean hasEndCard() {
        return endCardHtml != null;
    }

    public boolean isEndCardShowing() {
        return endCardShowing;
    }

    public void showEndCard() {
        // Guards against loading the page twice while it is already showing.
        if (!hasEndCard() || endCardShowing) {
            return;
        }
        // Without an MRAID plugin nothing is shown, and the showing flag stays false.
        O7Plugin mraidPlugin = componentProvider.createPlugin(PluginSchemes.MRAID_PLUGIN, null);
        if (mraidPlugin == null) {
            return;
        }
        endCardView = componentProvider.getTopView();
        endCardShowing = true;
        // The plugin preprocesses the page before the view loads it, and it is shown only
        // afterwards.
        endCardView.loadContent(mraidPlugin.preprocessContent(endCardHtml));
        mraidPlugin.showContent();
    }

    public View getAdView() {
        // Returns null before the end card is shown and after cleanup.
        return endCardView != null ? endCardView.getAdView() : null;
    }

    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        return endCardView != null ? endCardView.getFriendlyObstructions() : new HashMap<>();
    }

    public void cleanup() {
        // The assembled page is kept, so hasEndCard stays true and showEndCard can show it again.
        endCardShowing = false;
        endCardView = null;
    }
}

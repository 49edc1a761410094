package com.ixtenix.inventory.renderer;

import android.app.Activity;
import android.view.View;

/**
 * Renders one of the project's own creatives: load its content, show it (a full screen renderer
 * opens its own activity and returns null, a standalone one returns its view), clean it up.
 */
public interface O7InventoryRenderer {

    void loadContent(Activity activity, String content);

    /**
     * Callers must check for null before adding the result to a layout.
     */
    View show(Activity activity);

    void cleanup();
}

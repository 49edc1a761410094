package com.ixtenix.inventory.renderer.view.closeable;

/**
 * A renderer view that handles the back key itself.
 */
public interface CloseableView {

    /**
     * Called on the back key. The view may ignore it, as the video view does before its close
     * button shows.
     */
    void onBackButtonClicked();
}

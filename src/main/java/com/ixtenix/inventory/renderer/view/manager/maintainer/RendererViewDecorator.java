package com.ixtenix.inventory.renderer.view.manager.maintainer;

import com.ixtenix.inventory.renderer.view.RendererView;

/**
 * Fits a view pushed on the stack with what it needs (a web view gets the renderer's client).
 */
public interface RendererViewDecorator {

    /**
     * Works on the given view in place; the same view stays on the stack.
     */
    void apply(RendererView rendererView);
}

package com.ixtenix.inventory.renderer.view.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.RendererViewTypes;

/**
 * The renderer's views, newest on top, and the container that shows the top one.
 */
public interface ViewStack {

    /**
     * Pushes a view made elsewhere; pushNewView instead makes one from its type's factory.
     */
    void pushCreatedView(RendererView newRendererView);

    RendererView pushNewView(RendererViewTypes rendererViewTypes, Context context);

    /**
     * Removes the top view; the one below becomes the one the container shows.
     */
    RendererView popView();

    RendererView getTopView();

    ViewGroup getContainer();

    void cleanupStack();

    void onPause();

    void onResume();

    void updateContext(Context context);
}

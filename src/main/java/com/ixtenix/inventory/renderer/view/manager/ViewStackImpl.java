/*
 * Keeps a stack of renderer views whose visible ones sit in one full-size FrameLayout that starts
 * hidden. A new view is decorated, pushed and, if it lives in the view hierarchy, added to the
 * container. Popping a hierarchy view empties the container and re-adds the new top, which is told
 * it is on top. Popped views go to a cleanup list and are only released, together with the stack,
 * by cleanupStack. Pause, resume and context updates reach only views still on the stack.
 */
package com.ixtenix.inventory.renderer.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.RendererViewTypes;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewDecorator;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewFactory;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ViewStackImpl implements ViewStack {

    private Deque<RendererView> viewStack;
    /**
     * Popped views wait here until cleanupStack releases them.
     */
    private Deque<RendererView> viewStackCleanup;
    private ViewGroup container;
    private List<RendererViewDecorator> rendererViewDecoratorList;
    private Map<RendererViewTypes, RendererViewFactory> rendererViewFactoryMap;

    public ViewStackImpl(Context context, List<RendererViewDecorator> rendererViewDecoratorList, Map<RendererViewTypes, RendererViewFactory> rendererViewFactoryMap) {
        viewStack = new LinkedList<>();
        viewStackCleanup = new LinkedList<>();
        createContainer(context);
        this.rendererViewDecoratorList = rendererViewDecoratorList;
        this.rendererViewFactoryMap = rendererViewFactoryMap;
    }

    private void createContainer(Context context) {
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts GONE; this class never makes it visible.
        container.setVisibility(View.GONE);
    }

    @Override
    public void pushCreatedView(RendererView newRendererView) {
        // Decorating before the push means, e.g., a web view has its client before it is added to
        // the container.
        applyDecorator(newRendererView);
        viewStack.push(newRendererView);
        if (newRendererView.isInContainerViewHierarchy()) {
            // Hierarchy views must be View subclasses or this cast throws; the previous top stays
            // in the FrameLayout beneath the new one.
            container.addView((View) newRendererView);
        }
    }

    @Override
    public RendererView pushNewView(RendererViewTypes rendererViewTypes, Context context) {
        RendererView newRendererView = createRendererView(rendererViewTypes, context);
        pushCreatedView(newRendererView);
        return newRendererView;
    }

    @Override
    public RendererView popView() {
        // Returns null on an empty stack instead of throwing.
        RendererView rendererView = viewStack.poll();
        // Only popping a hierarchy view rebuilds the container and notifies the new top.
        if (rendererView != null && rendererView.isInContainerViewHierarchy()) {
            // Example: A then B both in the hierarchy leave the container holding A and B; popping
            // B clears both and re-adds only A.
            container.removeAllViews();
            RendererView topView = getTopView();
            if (topView != null) {
                topView.notifyViewOnTop();
                if (topView.isInContainerViewHierarchy()) {
                    container.addView((View) topView);
                }
            }
        }
        if (rendererView != null) {
            // Not cleaned up yet, so the caller can still use the popped view.
            viewStackCleanup.add(rendererView);
        }
        return rendererView;
    }

    @Override
    public RendererView getTopView() {
        // Null when the stack is empty.
        return viewStack.peek();
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void cleanupStack() {
        // Goes from top to bottom, since push adds at the head of the list.
        for (RendererView rendererView : viewStack) {
            rendererView.cleanup();
        }

        for (RendererView rendererView : viewStackCleanup) {
            rendererView.cleanup();
        }

        // Cleared only after every view has been cleaned up, so none is missed.
        viewStack.clear();
        viewStackCleanup.clear();
        container.removeAllViews();
    }

    @Override
    public void onPause() {
        // Views on the cleanup list get no pause or resume.
        for (RendererView rendererView : viewStack) {
            rendererView.onPause();
        }
    }

    @Override
    public void onResume() {
        for (RendererView rendererView : viewStack) {
            rendererView.onResume();
        }
    }

    @Override
    public void updateContext(Context context) {
        for (RendererView rendererView : viewStack) {
            rendererView.updateContext(context);
        }
    }

    private RendererView createRendererView(RendererViewTypes rendererViewType, Context context) {
        RendererViewFactory rendererViewFactory = rendererViewFactoryMap.get(rendererViewType);
        if (rendererViewFactory != null) {
            return rendererViewFactory.createRendererView(context);
        } else {
            // A type with no registered factory fails at once rather than pushing nothing.
            throw new IllegalStateException(String.format("No renderer factory exists for type [%s]", rendererViewType.name()));
        }
    }

    private void applyDecorator(RendererView rendererView) {
        // Applied in list order, so a later decorator sees the earlier ones' changes.
        for (RendererViewDecorator rendererViewDecorator : rendererViewDecoratorList) {
            rendererViewDecorator.apply(rendererView);
        }
    }
}

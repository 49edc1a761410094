package com.ixtenix.inventory.navidad.core.selection.conditions;

import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;

/**
 * A reason for an ad selector to stop loading more ads.
 */
public interface StopCondition {

    /**
     * Called with the running selector's context. True ends that selector's run.
     */
    boolean isStopped(SelectionContext selectionContext);

    /**
     * True when the selection stops because it has what it needs (a fill), not because it gave up.
     */
    boolean isStoppedWithFill();

    StopConditions getName();
}

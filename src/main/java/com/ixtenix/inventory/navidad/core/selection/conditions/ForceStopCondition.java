/*
 * Holds one static pause flag that every instance reports, so a single stopSelections call stops
 * each selection that checks a ForceStopCondition.
 */
package com.ixtenix.inventory.navidad.core.selection.conditions;

import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;

/**
 * Stops every running selection while the client is paused (stopSelections) until it resumes
 * (resumeSelections).
 */
public class ForceStopCondition implements StopCondition {

    /**
     * It is volatile so that a flag set on one thread is seen by the selector threads.
     */
    private static volatile boolean stopped = false;

    public static void stopSelections() {
        stopped = true;
    }

    public static void resumeSelections() {
        stopped = false;
    }

    public static boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isStopped(SelectionContext selectionContext) {
        return stopped;
    }

    /**
     * A force stop ends the selection as no fill.
     */
    @Override
    public boolean isStoppedWithFill() {
        return false;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.FORCE_STOP;
    }
}

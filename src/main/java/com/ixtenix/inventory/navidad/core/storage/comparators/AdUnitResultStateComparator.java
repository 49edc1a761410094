package com.ixtenix.inventory.navidad.core.storage.comparators;

import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

import java.util.Comparator;

/**
 * Orders ad results by state, in the order READY, DISPLAYED, ENDING, COMPLETED, EXPIRED; results
 * in the same state are ordered by the deeper comparator, when one is set.
 */
public class AdUnitResultStateComparator<T extends AdUnitResult<?>> implements Comparator<T> {

    /**
     * Optional tie-breaker. While it is null, results in the same state compare as 0.
     */
    private Comparator<T> deeperComparator;

    public void setDeeperComparator(Comparator<T> deeperComparator) {
        this.deeperComparator = deeperComparator;
    }

    protected Comparator<T> getDeeperComparator() {
        return deeperComparator;
    }

    @Override
    public int compare(T first, T second) {
        // Uses enum declaration order, so READY sorts first and EXPIRED last.
        int byState = first.getState().compareTo(second.getState());
        if (byState != 0 || deeperComparator == null) {
            return byState;
        }
        return deeperComparator.compare(first, second);
    }
}

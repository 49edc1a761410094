package com.ixtenix.inventory.navidad.core.storage.comparators;

import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;

import java.util.Comparator;

/**
 * Orders ad results so that the best one to show comes first: the higher adapter score first;
 * among equal scores the older result (kept first in storage) stays first.
 */
public class AdUnitResultComparator<T extends AdUnitResult<?>> implements Comparator<T> {

    @Override
    public int compare(T first, T second) {
        // The arguments are swapped to sort higher scores first. Equal scores return 0, leaving
        // their order to the sort.
        return Double.compare(second.getAdAdapter().getScore(), first.getAdAdapter().getScore());
    }
}

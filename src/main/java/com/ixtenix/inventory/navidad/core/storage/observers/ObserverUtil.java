package com.ixtenix.inventory.navidad.core.storage.observers;

import java.util.Observable;
import java.util.Observer;

/**
 * Registers observers on the observables that the navidad components expose.
 */
public final class ObserverUtil {

    private ObserverUtil() {
    }

    /**
     * Adds the observer when the target is an Observable; Observable ignores an observer added
     * twice.
     */
    public static void addObserverToObservable(Object observable, Observer observer) {
        // A target that is not an Observable, or a null observer, is skipped silently, so callers
        // need no type check.
        if (observable instanceof Observable && observer != null) {
            ((Observable) observable).addObserver(observer);
        }
    }
}

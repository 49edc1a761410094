package com.ixtenix.inventory.navidad.core.selection;

import java.util.Observer;

/**
 * Lets components be told of the client's lifecycle (pause, resume).
 */
public interface O7AdsNavidadObserverManager {

    /**
     * Observers are java.util.Observer instances, so each add should be paired with a delete.
     */
    void addLifecycleObserver(Observer observer);

    void deleteLifecycleObserver(Observer observer);
}

package com.ixtenix.inventory.navidad.core.factories;

import android.app.Activity;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;

/**
 * What an adapter factory may need besides the configs: the lifecycle change support and the
 * activity the selection runs for.
 */
public class AdAdapterFactoryCustomParameters {

    /**
     * Both fields stay null until set, so a factory must allow for either being missing.
     */
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * Held weakly, so these parameters never keep the activity alive. get() may return null once
     * it is gone.
     */
    private WeakReference<Activity> activity;

    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    public void setPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport) {
        this.propertyChangeSupport = propertyChangeSupport;
    }

    public WeakReference<Activity> getActivity() {
        return activity;
    }

    public void setActivity(WeakReference<Activity> activity) {
        this.activity = activity;
    }
}

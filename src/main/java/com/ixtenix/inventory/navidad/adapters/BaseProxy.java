/*
 * Lets subclasses react to activity pause and resume: the one-argument constructor subscribes to a
 * PropertyChangeSupport, and propertyChange routes those two events to onPause and onResume, which
 * do nothing by default.
 */
package com.ixtenix.inventory.navidad.adapters;

import android.app.Activity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class BaseProxy implements PropertyChangeListener {

    public BaseProxy() {
    }

    public BaseProxy(PropertyChangeSupport activityEventDispatcher) {
        activityEventDispatcher.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other property names are ignored; the event's new value must be an Activity or the cast
        // fails.
        switch (evt.getPropertyName()) {
            case "property-change-on-pause":
                this.onPause((Activity) evt.getNewValue());
                break;
            case "property-change-on-resume":
                this.onResume((Activity) evt.getNewValue());
                break;
        }
    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }
}

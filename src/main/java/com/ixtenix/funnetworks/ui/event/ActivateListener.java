package com.ixtenix.funnetworks.ui.event;

/** A page of a flipper that is told when it becomes the shown page and when it stops being it. */
public interface ActivateListener {

    void onActivate();

    void onDeactivate();
}

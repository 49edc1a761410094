package com.bradedex.updateapplib.bradedex;

/** The version check's answer to its host. */
public interface IUpdateListener {
    /** The user cancelled the update dialog. */
    void exitApp();

    /** True: a newer version is offered in a dialog; false: the app is current (or no answer). */
    void setNeedUpdate(boolean isNeedUpdate);
}

package com.ixtenix.talkingfriends.gui.view.recordermenu;

import com.ixtenix.funnetworks.ui.ViewHelper;

/**
 * A part of the recorder menu: a view that is shown and hidden in place, with the icon the
 * progress view shows while a video for it is being converted.
 */
public abstract class RecorderViewHelper extends ViewHelper {

    /**
     * Drawable shown on the progress view while converting for this part; 0 when none.
     */
    protected int progressIconRID;

    public int getProgressIconRID() {
        return progressIconRID;
    }
}

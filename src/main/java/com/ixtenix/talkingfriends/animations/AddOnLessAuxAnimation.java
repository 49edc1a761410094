package com.ixtenix.talkingfriends.animations;

/**
 * An aux animation that draws none of the enabled add-ons over its frames.
 */
public class AddOnLessAuxAnimation extends AuxAnimation {

    /**
     * Left empty so no add-on is set up over these frames.
     */
    @Override
    protected void setupAddOns() {
    }
}

package com.ixtenix.talkingfriends.addon;

/**
 * An add-on whose state changed, with the state it had before (the event bus carries a list of
 * these under event -302).
 */
public class AddOnChangeEvent {

    private final AddOn addOn;
    private final AddOn.State previousState;

    /**
     * The add-on is held, not copied, so its getState gives the current state. Compare it with
     * previousState to see the change.
     */
    public AddOnChangeEvent(AddOn addOn, AddOn.State previousState) {
        this.addOn = addOn;
        this.previousState = previousState;
    }

    public AddOn getAddOn() {
        return addOn;
    }

    public AddOn.State getPreviousState() {
        return previousState;
    }

    @Override
    public String toString() {
        return "AddOnChangeEvent[" + addOn + ", was " + previousState + "]";
    }
}

package com.ixtenix.funnetworks.agegate;

/**
 * The gender the user gave at the gender gate, stored by its value.
 */
public enum GenderGateState {
    /**
     * Stored values 0 to 2 match AgeGate.Gender's server codes; keep them unchanged.
     */
    GENDER_GATE_UNDEFINED(0),
    GENDER_GATE_MALE(1),
    GENDER_GATE_FEMALE(2);

    private final int value;

    GenderGateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown stored value counts as no answer. */
    public static GenderGateState getGenderGateStateByValue(int value) {
        for (GenderGateState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return GENDER_GATE_UNDEFINED;
    }
}

package com.ixtenix.funnetworks.agegate;

/**
 * The stored answer of the age gate, kept in preferences by its value.
 */
public enum AgeGateState {
    /**
     * These ints are what gets stored, so never renumber them; a new state needs a new value.
     */
    AGE_GATE_NEVER_USED(0),
    AGE_GATE_PASSED(1),
    AGE_GATE_FAILED(2),
    AGE_GATE_CANCELLED(3),
    AGE_GATE_GRID_LIMIT_PENDING(4),
    AGE_GATE_FORCE_SHOW(5);

    private final int value;

    AgeGateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown stored value counts as a gate never used. */
    public static AgeGateState getAgeGateStateByValue(int value) {
        // The first match wins, so the values must stay unique.
        for (AgeGateState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return AGE_GATE_NEVER_USED;
    }
}

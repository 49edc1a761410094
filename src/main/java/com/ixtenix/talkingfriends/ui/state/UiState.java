package com.ixtenix.talkingfriends.ui.state;

/**
 * A state of a view's UI state machine. The manager enters it before it gets actions and exits
 * it when another state takes over.
 */
public abstract class UiState {

    private boolean entered;

    /** The state that was current when this one was entered. */
    protected UiState previousState;

    public abstract void onAction(UiAction action, Object actionObject, UiState callerState);

    /**
     * previousState is null for the first state a manager enters; overrides must call super.
     */
    public void onEnter(UiState previousState) {
        entered = true;
        this.previousState = previousState;
    }

    /**
     * nextState is null when the manager leaves all states.
     */
    public void onExit(UiState nextState) {
        entered = false;
    }

    public boolean isEntered() {
        return entered;
    }

    public UiState getPreviousState() {
        return previousState;
    }

    /**
     * Always throws; the caller, the manager and its current state may each be null and print as
     * null.
     */
    protected void throwOnUnknownAction(UiAction action, UiState callerState, UiStateManager stateManager) {
        throw new IllegalArgumentException("Unknown action " + action + " in state " + getClass().getSimpleName()
                + " (caller " + (callerState == null ? null : callerState.getClass().getSimpleName())
                + ", current " + (stateManager == null || stateManager.getCurrentState() == null ? null
                : stateManager.getCurrentState().getClass().getSimpleName()) + ")");
    }

    /**
     * Same, without the manager's current state.
     */
    protected void throwOnUnknownAction(UiAction action, UiState callerState) {
        throw new IllegalArgumentException("Unknown action " + action + " in state " + getClass().getSimpleName()
                + " (caller " + (callerState == null ? null : callerState.getClass().getSimpleName()) + ")");
    }
}

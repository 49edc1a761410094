package com.ixtenix.talkingfriends.ui.state;

import com.ixtenix.funnetworks.util.Logger;

/**
 * Drives a view's UI states. An action fired with a state moves the machine into that state
 * (exiting the current one) and hands the action to it, with the state it came from as the
 * caller; an action fired alone goes to the current state. Blocked, it drops every action.
 */
public class UiStateManager {

    private static final String TAG = UiStateManager.class.getName();

    private UiState currentState;
    private boolean blocked;

    public void fireAction(UiAction action) {
        fireAction(action, null);
    }

    public void fireAction(UiAction action, Object actionObject) {
        // Before any state is set there is nothing to deliver to, so the action is logged and
        // dropped.
        if (currentState == null) {
            Logger.warning(TAG, "No current state for action %s", action);
            return;
        }
        fireAction(currentState, action, actionObject);
    }

    public void fireAction(UiState state, UiAction action) {
        fireAction(state, action, null);
    }

    /**
     * The action is null here; the state gets only the object.
     */
    public void fireAction(UiState state, Object actionObject) {
        fireAction(state, null, actionObject);
    }

    /**
     * A null state leaves the current state and takes no action.
     */
    public void fireAction(UiState state, UiAction action, Object actionObject) {
        // Checked before any change, so a blocked manager neither switches state nor delivers.
        if (blocked) {
            Logger.debug(TAG, "Blocked, dropping action %s", action);
            return;
        }
        // Taken before the switch, so the target state learns which state called it, not itself.
        UiState callerState = currentState;
        // Firing at the current state does not exit and re-enter it.
        if (state != currentState) {
            changeState(state);
        }
        if (state != null) {
            state.onAction(action, actionObject, callerState);
        }
    }

    public void changeState(UiState newState) {
        UiState previous = currentState;
        // Only an entered state is exited, so onExit never runs for one already left.
        if (previous != null && previous.isEntered()) {
            previous.onExit(newState);
        }
        // Set before onEnter, so an action fired from inside onEnter goes to the new state.
        currentState = newState;
        if (newState != null) {
            // Called directly with the current state, this exits and re-enters it; fireAction
            // avoids that.
            newState.onEnter(previous);
        }
    }

    public UiState getCurrentState() {
        return currentState;
    }

    public void block() {
        blocked = true;
    }

    public void unblock() {
        blocked = false;
    }

    public boolean isBlocked() {
        return blocked;
    }
}

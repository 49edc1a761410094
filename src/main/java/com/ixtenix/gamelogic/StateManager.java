/*
 * Singleton that holds the current State and routes integer actions to it, switching states when a
 * state's onAction returns a different one. On a switch, the old state exits knowing its
 * successor, then the new one enters knowing the action and its predecessor. A blocked flag makes
 * fireAction drop actions. setCurrentState must run before start, which dereferences currentState.
 */
package com.ixtenix.gamelogic;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

/**
	This class is central for state management. It is running on ui thread 
	and all calls to it should also come from there.*/
public class StateManager {
	
	private static final String TAG = StateManager.class.getName();
	
	/**
	 * Created on first getInstance call, with no synchronization, so all use is expected on the UI
	 * thread.
	 */
	private static StateManager instance;
	
	protected State currentState;

	private boolean blocked = false;
	
	public static StateManager getInstance() {
		if (instance == null) {
			instance = new StateManager();
		}
		return instance;
	}
	
	public void start() {
		start(-1);
	}
	
	/**
	 * Starts the game: enters the current state and fires the given action
	 * on it.*/
	public void start(int action) {
		// Enters with a null previous state, since none exists yet.
		currentState.onEnter(action, null);
		fireAction(action);
	}

	public void stop() {
		Util.ensureUiThread();
		
		if (currentState == null)
			return;

		if (!currentState.isEntered()) 
			return;

		
		currentState.onExit(null, null);
		
	}

	public void fireAction(int action) {
		Util.ensureUiThread();
				
		Logger.verbose(TAG, "Action %s fired - blocked=%s", action, blocked);
		// Blocked actions are discarded, not queued; unblock does not replay them.
		if (blocked) {
			return;
		}
		
		// onAction must return non-null; returning the same object (by reference) keeps the
		// current state without exit or enter.
		State newState = currentState.onAction(action);
		Preconditions.checkNotNull(newState);
		
		if (newState != currentState) {
			changeState(action, newState);
		}
	}

	public void cancelAction(int action) {
		Util.ensureUiThread();
		
		currentState.cancelAction(action);
	}
	
	public void changeState(State newState) {
		// A null action marks a change not triggered by fireAction.
		changeState(null, newState);
	}
	
	public void changeState(Integer action, State newState) {
		Util.ensureUiThread();
		
		Logger.verbose(TAG, "Changing state from %s to %s, action = %s", currentState, newState, action);
		
		if (currentState != null) {
			currentState.onExit(action, newState);
		}

		State prevState = currentState;
		
		// change the state
		currentState = newState;
		
		newState.onEnter(action, prevState);
	}
	
	public void block() {
		Util.ensureUiThread();
		
		Logger.verbose(TAG, "Blocked");
		blocked = true;
	}
	
	public void unblock() {
		Util.ensureUiThread();
		
		Logger.verbose(TAG, "Unblocked");
		blocked = false;
	}
	
	public void setCurrentState(State state) {
		this.currentState = state;
	}
	
	public State getCurrentState() {
		return currentState;
	}
	
	public boolean isBlocked() {
		return blocked;
	}
	
	public boolean shouldAcquireMicrophone() {
		// Without a state, defaults to acquiring the microphone.
		if (currentState == null)
			return true;
		else
			return currentState.shouldAcquireMicrophone();
	}

}

package com.ixtenix.talkingginger.toothpaste;

import com.ixtenix.funnetworks.util.NonObfuscatable;

/**
 * ToothPaste state encapsulates user's ToothPaste information.
 * ToothPaste state is saved and loaded with a save state helper.
 */
public class ToothPasteState implements NonObfuscatable {
	
	
	/**
	 * Balance has no bounds; changeNumber can push it below zero.
	 */
	private int number;
	
	private boolean facebookLikeRewarded;
	
	
	/**
	 * Creates a new instance of a ToothPasteState and assigns it the values
	 * from the given ToothPasteState.
	 * 
	 * @param state
	 * 			the state to clone
	 */
	public ToothPasteState(ToothPasteState state) {
		// Copies the values, so changes to the copy do not affect the source.
		this(state.getNumber(), state.isFacebookLikeRewarded());
	}
	
	/**
	 * Creates a new ToothPasteState instance.
	 * 
	 * @param number
	 * 			the current number of tooth pastes
	 * @param facebookLikeRewarded
	 * 			flag specifying if user has already received free tooth pastes for the facebook like
	 */
	public ToothPasteState(int number, boolean facebookLikeRewarded) {
		this.number = number;
		this.facebookLikeRewarded = facebookLikeRewarded;
	}
	
	/**
	 * Defaults are 0 tooth pastes and not rewarded; the manager then adds the starting 3.
	 */
	public ToothPasteState() {
	}

	/**
	 * Changes the current number of tooth pastes with the given value.
	 * 
	 * @param amount
	 * 			the change amount
	 */
	void changeNumber(int amount) {
		// Amounts are summed without an overflow check.
		number += amount;
	}
	
	/**
	 * Returns the current number of tooth pastes stored in this state.
	 * 
	 * @return the current number of tooth pastes stored in this state
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Returns the flag specifying if user has already received free tooth pastes for the facebook like.
	 * 
	 * @return true if user has already received free tooth pastes; otherwise, false
	 */
	public boolean isFacebookLikeRewarded() {
		return facebookLikeRewarded;
	}

	/**
	 * Changes the value of the flag specifying if user has already received free tooth pastes for the facebook like.
	 * 
	 * @param facebookLikeRewarded
	 * 			required value of the flag
	 */
	void setFacebookLikeRewarded(boolean facebookLikeRewarded) {
		this.facebookLikeRewarded = facebookLikeRewarded;
	}
	/*
	 * Misc
	 */
	@Override
	public String toString() {
		return "ToothPasteState [number=" + number
				+ ", facebookLikeRewarded=" + facebookLikeRewarded + "]";
	}
	
}

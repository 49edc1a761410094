package com.ixtenix.talkingginger.toothpaste;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.context.InitializingBean;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingginger.toothpaste.db.ToothPasteSaveStateHelper;

import org.springframework.util.Assert;

/**
 * ToothPaste manager keeps track of ToothPaste state.
 * 
 * {@link #purchasedToothPastes(String, int)} and {@link #gotFreeToothPastes(String, int)}
 * are added to keep track of ToothPaste pack purchases and free packs received.
 * 
 * {@link #consumedToothPaste(int, boolean)} is added to consume ToothPastes.
 */
public class ToothPasteManager implements InitializingBean {
	
	/**
	 * Tag for logging purposes.
	 */
	private static final String TAG = ToothPasteManager.class.getName();
	
	/**
	 * Preference key for the running total of consumed tooth pastes, read and written only through
	 * the app shared preferences.
	 */
	public static final String PREF_CONSUMED_TOOTHPASTE = "consumedToothpaste";
	
	/*
	 * Dependency references
	 */
	
	private final Context context;
	
	private final EventBus eventBus;
	
	
	/*
	 * Instance variables
	 */
	
	private ToothPasteSaveStateHelper saveStateHelper;
	
	private ToothPasteState state;
	
	
	/**
	 * Creates a new ToothPasteManager instance.
	 * 
	 * @param context
	 * 			the Android context
	 * @param eventBus
	 * 			the eventBus
	 */
	public ToothPasteManager(Context context, EventBus eventBus) {
		this.context = context;

		this.eventBus = eventBus;
	}

	/*
	 * Initialization
	 */
	
	@Override
	public void afterPropertiesSet() {
		// The helper is created before the null check on eventBus, so it exists even if the
		// assertion below throws.
		saveStateHelper = new ToothPasteSaveStateHelper(context);
		
		Assert.notNull(eventBus, "eventBus must not be null");
		
		// A null result means nothing was saved yet, so a first run starts from a fresh state
		// holding 3 tooth pastes.
		state = loadState();
		if (state == null) {
			state = new ToothPasteState();
			// Starting balance for a new user: 0 plus 3 gives 3.
			state.changeNumber(3);
		}
	}
	
	/**
	 * ToothPaste manager marks tooth pastes as purchased when the user purchases
	 * a tooth paste pack.
	 * 
	 * @param tpId
	 * 			pack identifier
	 * @param amount
	 * 			the number of purchased tooth pastes
	 * @throws IllegalArgumentException
	 * 			if tpId is empty
	 * @throws IllegalStateException
	 * 			if amount is below 0
	 */
	public void purchasedToothPastes(String tpId, int amount) {
		Assert.hasText(tpId, "tpId must not be empty");
		// A negative amount would turn a purchase into a deduction; refunds go through
		// refundedToothPastes instead.
		Assert.state(amount >= 0, "Must purchased >= 0 tooth pastes");
		
		int number = state.getNumber();
		// The old number is read first so the change event can report both values; save is posted
		// before the event fires.
		state.changeNumber(amount);
		saveStateHelper.postSaveStateChange(state);
		fireNumberChangeEvent(number);
	}
	
	/**
	 * ToothPaste manager marks tooth pastes as awarded when the user is awarded 
	 * some free tooth pastes.
	 * 
	 * @param tpId
	 * 			pack identifier
	 * @param amount
	 * 			the number of free tooth pastes
	 * @throws IllegalArgumentException
	 * 			if tpId is empty
	 * @throws IllegalStateException
	 * 			if amount is below 0
	 */
	public void gotFreeToothPastes(String tpId, int amount) {
		Assert.hasText(tpId, "tpId must not be empty");
		Assert.state(amount >= 0, "Must got >= 0 free tooth pastes");
		
		int number = state.getNumber();
		state.changeNumber(amount);
		saveStateHelper.postSaveStateChange(state);
		fireNumberChangeEvent(number);
	}

	/**
	 * ToothPaste manager consumes tooth paste(s) and adds them to the total
	 * consumed count stored in preferences.
	 * Caution: No id is added, therefore it cannot be used for counting the purchase
	 *          elsewhere. 
	 * 
	 * @param number
	 * 			the change of the number of tooth pastes (negative when consuming)
	 * @param savePreference
	 * 			whether to fire the number change event
	 */
	public void consumedToothPaste(int number, boolean savePreference) {
		// No check on the sign or range of number here, so the balance can drop below zero.
		int currNumber = state.getNumber();
		state.changeNumber(number);
		saveStateHelper.postSaveStateChange(state);
		// The flag only gates the event; state is saved and the consumed total is updated either
		// way.
		if (savePreference) fireNumberChangeEvent(currNumber);
		
		final SharedPreferences preferences = Util.getAppSharedPreferences(context);
		int consumedToothPaste = preferences.getInt(PREF_CONSUMED_TOOTHPASTE, 0);
		// A negative stored total stops further counting, so the total is never written again once
		// it is below zero.
		if (consumedToothPaste < 0) return;
		preferences
				.edit()
				.putInt(PREF_CONSUMED_TOOTHPASTE, consumedToothPaste + (-number))
				.apply();
	}
	
	/**
	 * ToothPaste manager decreases number of tooth pastes when the user gets a 
	 * refund on one of the tooth paste pack purchases.
	 * 
	 * @param tpId
	 * 			pack identifier
	 * @param amount
	 * 			the number of refunded tooth pastes
	 * @throws IllegalArgumentException
	 * 			if tpId is empty
	 * @throws IllegalStateException
	 * 			if amount is below 0
	 */
	public void refundedToothPastes(String tpId, int amount) {
		Assert.hasText(tpId, "tpId must not be empty");
		Assert.state(amount >= 0, "Must refunded >= 0 tooth pastes");
		
		int number = state.getNumber();
		// Subtracts without a floor, so refunding more than the balance leaves a negative number.
		state.changeNumber(-amount);
		saveStateHelper.postSaveStateChange(state);
		fireNumberChangeEvent(number);
	}
	
	/**
	 * ToothPaste manager decreases number of tooth pastes when free tooth pastes
	 * are taken away.
	 * 
	 * @param tpId
	 * 			pack identifier
	 * @param amount
	 * 			the number of free tooth pastes taken away
	 * @throws IllegalArgumentException
	 * 			if tpId is empty
	 * @throws IllegalStateException
	 * 			if amount is below 0
	 */
	public void takeAwayFreeToothPastes(String tpId, int amount) {
		Assert.hasText(tpId, "tpId must not be empty");
		Assert.state(amount >= 0, "Must take away >= 0 tooth pastes");
		
		int number = state.getNumber();
		state.changeNumber(-amount);
		saveStateHelper.postSaveStateChange(state);
		fireNumberChangeEvent(number);
	}
	
	/**
	 * Fires event announcing that number of tooth pastes has been changed
	 * unless number has stayed the same as before change.
	 * 
	 * @param previousNumber
	 * 			the number of tooth pastes before change
	 */
	private void fireNumberChangeEvent(int previousNumber) {
		// No event is fired when the change was zero, for example a pack of amount 0.
		if (state.getNumber() == previousNumber) {
			return;
		}
		
		ToothPasteNumberChangeEvent event = new ToothPasteNumberChangeEvent(state.getNumber(), previousNumber);
		eventBus.fireEvent(1, event);
	}

	private ToothPasteState loadState() {
		// Only the first element of the returned pair is used here.
		Pair loadedState = saveStateHelper.loadState(true);
		if (loadedState == null) {
			return null;
		}
		
		// The first element is cast without a check, so a pair holding another type throws
		// ClassCastException.
		ToothPasteState state = (ToothPasteState) loadedState.first;
		
		if (TalkingFriendsApplication.isInDebugMode()) {
			Logger.debug(TAG, state.toString());
		}
		
		return state;
	}
	
	/*
	 * Getters and setters
	 */
	
	/**
	 * Returns the current number of tooth pastes this user has.
	 * 
	 * @return the current number of tooth pastes this user has
	 */
	public int getNumber() {
		return state.getNumber();
	}

	public boolean isFacebookLikeRewarded() {
		return state.isFacebookLikeRewarded();
	}
	
	public void setFacebookLikeRewarded(boolean facebookLikeRewarded) {
		state.setFacebookLikeRewarded(facebookLikeRewarded);
	}
	
	public boolean isReady() {
		// State is null until afterPropertiesSet runs; the purchase helper queues rewards until
		// this turns true.
		return (state != null);
	}
	
	public ToothPasteState getState() {
		return state;
	}
	
	public int getTotalConsumedToothpaste() {
		return Util.getAppSharedPreferences(context).getInt(PREF_CONSUMED_TOOTHPASTE, 0);
	}
	
}

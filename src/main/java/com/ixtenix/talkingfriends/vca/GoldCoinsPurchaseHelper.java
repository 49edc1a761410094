/*
 * Credits and takes away gold coins in the virtual currency account managed by VcaManager, looking
 * up pack amounts in IapPackManager and showing a reward bubble for each change. Rewards come from
 * store purchases through the FelisBilling listener, from activity results for social packs, from
 * daily and adjustment checks read from shared preferences, and from direct calls for offers. When
 * a needed manager is not ready, a reward or seizure is kept in an insertion-ordered queue, and
 * processEnqueuedItems must be called later to replay it. Bubbles can be held back with
 * setBubbleEnabled(false), summed meanwhile, and shown as one by triggerPendingBubble.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.common.base.Strings;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.FelisBilling;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.MsgElt;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.event.ActivityResult;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.task.TaskFeedback;
import com.ixtenix.util.FelisBillingPurchaseHelper;
import com.ixtenix.util.NotifyMessage;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * Gold coins purchase helper should be used to give rewards in a number of gold coins.
 * Rewards can be given from reward pack/offer or seized (taken away).
 */
public class GoldCoinsPurchaseHelper implements EventListener {
	
	private static final String TAG = GoldCoinsPurchaseHelper.class.getName();
	
	/**
	 * 18 hours in milliseconds, 18*60*60*1000 = 64,800,000, which fits in int arithmetic before
	 * widening to long.
	 */
	private static final long DAILY_REWARD_LIMIT_MS = 18 * 60 * 60 * 1000;
	
	/**
	 * Preference key holding the wall-clock time of the last daily reward; an absent value reads
	 * as 0, meaning none has been recorded yet.
	 */
	private static final String PREF_LAST_DAILY_REWARD_MS = "lastDailyGcRewardMs";
	
	private final MainProxy activity;
	
	private final EventBus eventBus;
	
	private final FelisBilling felisBilling = FelisBilling.INSTANCE;
	
	/**
	 * Forwards every billing purchase update to onPurchase, which ignores products that are not
	 * gold coins packs.
	 */
	private final Billing.OnPurchaseUpdatedListener purchaseUpdatedListener = update -> onPurchase(update);
	
	private final VcaManager vcaManager;
	
	private final IapPackManager iapPackManager;
	
	/**
	 * Null when built with the four-argument constructor; seizures then skip taking add-ons.
	 */
	private AddOnManager addOnManager;
	
	/**
	 * Most recently shown bubble, kept so showWatchAgainButtonOnBubble can update it.
	 */
	private NotifyMessage bubble;
	private boolean bubbleEnabled = true;
	/**
	 * Running total of amounts received while bubbles are disabled; it can be negative after
	 * seizures.
	 */
	private int pendingBubbleAmount = 0;
	private boolean pendingBubbleIsFree = false;
	private Bitmap pendingBubbleAppIcon;
	
	/**
	 * Created on first postponement; holds GoldCoinsPackReward, GoldCoinsOfferReward and
	 * GoldCoinsPackSeizure objects in arrival order, so a replay keeps that order.
	 */
	private Set<Object> goldCoinsQueue;
	
	public GoldCoinsPurchaseHelper(MainProxy activity, EventBus eventBus, VcaManager vcaManager, IapPackManager iapPackManager) {
		this.activity = activity;
		this.eventBus = eventBus;
		this.vcaManager = vcaManager;
		this.iapPackManager = iapPackManager;
		this.addOnManager = null;
		
		// Fields are assigned first; these checks then throw NullPointerException with the given
		// message before any listener is registered.
		Preconditions.checkNotNull(activity, "activity must not be null");
		Preconditions.checkNotNull(vcaManager, "vcaManager must not be null");
		Preconditions.checkNotNull(iapPackManager, "iapPackManager must not be null");
		
		felisBilling.addOnPurchaseUpdatedListener(purchaseUpdatedListener);		
		// -9: activity result event
		eventBus.addListener(-9, this);		
	}
	
	/**
	 * Variant that lets seizures take add-ons when the coin balance cannot cover the seized
	 * amount.
	 */
	public GoldCoinsPurchaseHelper(MainProxy activity, EventBus eventBus, VcaManager vcaManager, IapPackManager iapPackManager, AddOnManager addOnManager) {
		this(activity, eventBus, vcaManager, iapPackManager);
		
		this.addOnManager = addOnManager;
		
		Preconditions.checkNotNull(addOnManager, "addOnManager must not be null");
	}
	
	/**
	 * Replays postponed items in queue order. Each handler returns true when it postponed again,
	 * so the item stays; false means it was applied or dropped (null or negative amount, or a
	 * one-time social reward already given), and it is then removed through the iterator. Offer
	 * rewards are replayed with the watch-again option off.
	 */
	public void processEnqueuedItems() {
		if (CollectionUtils.isEmpty(goldCoinsQueue)) {
			return;
		}
		Iterator<Object> iterator = goldCoinsQueue.iterator();
		
		while (iterator.hasNext()) {
			Object goldCoinsItem = iterator.next();			
			boolean processed;
			if (goldCoinsItem instanceof GoldCoinsPackReward) {
				processed = rewardGoldCoinsPack((GoldCoinsPackReward) goldCoinsItem);
			} else if (goldCoinsItem instanceof GoldCoinsOfferReward) {
				processed = rewardOfferGoldCoins((GoldCoinsOfferReward) goldCoinsItem);
			} else if (goldCoinsItem instanceof GoldCoinsPackSeizure) {
				processed = seizeGoldCoinsPack((GoldCoinsPackSeizure) goldCoinsItem);
			} else {
				throw new IllegalArgumentException("Unkown object " + goldCoinsItem);
			}
			if (!processed) {
				iterator.remove();
			}
		}
	}
	
	public String getGoldCoinsPackPrice(GoldCoinsPack goldCoinsPack) {
		return iapPackManager.getPrice(goldCoinsPack.getFullId(activity));
	}
	
	public Integer getGoldCoinsAmount(GoldCoinsPack goldCoinsPack) {
		return getGoldCoinsAmount(goldCoinsPack, null);
	}
	
	/**
	 * A non-empty bonusId selects a separate entry keyed by the full pack id, a hyphen and the
	 * bonus id, so full id P with bonus B looks up P-B. Callers treat a null result as an unknown
	 * amount.
	 */
	public Integer getGoldCoinsAmount(GoldCoinsPack goldCoinsPack, String bonusId) {
		if (bonusId != null && !bonusId.equals("")) {
			return iapPackManager.getAmount(goldCoinsPack.getFullId(activity) + "-" + bonusId, "coins");	
		} else {
			return iapPackManager.getAmount(goldCoinsPack.getFullId(activity), "coins");
		}
	}
	
	public String getGoldCoinsAmountText(GoldCoinsPack goldCoinsPack) {
		return iapPackManager.getAmountText(goldCoinsPack.getFullId(activity), "coins");
	}
	
	/**
	 * Only starts the store flow; coins are credited later in onPurchase once the update reports
	 * success.
	 */
	public void buy(GoldCoinsPack goldCoinsPack) {
		String productId = goldCoinsPack.getFullId(activity);		
		FelisBillingPurchaseHelper.purchase(activity, felisBilling, productId);
	}
	
	public void rewardGoldCoinsPack(GoldCoinsPack goldCoinsPack) {
		rewardGoldCoinsPack(new GoldCoinsPackReward(goldCoinsPack));
	}
	
	/**
	 * Gives the user gold coins depending on gold coins pack.
	 * Available types to reward: free, special offers and purchased.
	 * Remember queued rewards for future use.
	 * @param reward
	 * @return true if rewarding was postponed, because vca was not ready yet
	 */
	public boolean rewardGoldCoinsPack(GoldCoinsPackReward reward) {
		return rewardGoldCoinsPack(reward, false);
	}
	
	/**
	 * Gives the user gold coins depending on gold coins pack.
	 * Available types to reward: free, special offers and purchased.
	 * Remember queued rewards for future use.
	 * 
	 * @param reward
	 * @param watchAgainEnabled
	 * @return true if rewarding was postponed, because vca was not ready yet
	 */
	public boolean rewardGoldCoinsPack(GoldCoinsPackReward reward, boolean watchAgainEnabled) {
		// Both managers must be ready: IapPackManager for the amount and VcaManager to credit it.
		// Otherwise the reward is queued and true is returned.
		if (!iapPackManager.isReady() || !vcaManager.isReady()) {
			if (goldCoinsQueue == null) {
				goldCoinsQueue = new LinkedHashSet<>();
			}			
			goldCoinsQueue.add(reward);
			return true;
		}
		GoldCoinsPack goldCoinsPack = reward.getGoldCoinsPack();		
		Integer amount = getGoldCoinsAmount(goldCoinsPack, reward.getBonusId());
		// We will get null if bonusId doesn't exist in remote bundle file, fallback to product id
		if(amount == null) {
			amount = getGoldCoinsAmount(goldCoinsPack);
		}
		// A missing or negative amount drops the reward without queueing; returning false lets a
		// replay remove it.
		if (amount == null || amount < 0) {
			return false;
		}		
		String productId = goldCoinsPack.getFullId(activity);		
		
		switch (goldCoinsPack) {
		// Paid packs are recorded through purchasedGoldCoins; the cases below use gotFreeGoldCoins
		// instead.
		case STACK:
		case POUCH:
		case BAG:
		case CHEST:
		case VAULT:
			vcaManager.purchasedGoldCoins(productId, amount);			
			break;
		case DAILY:
			vcaManager.gotFreeGoldCoins(productId, amount);
			FelisCore.getAnalytics().logEvent(
					new PurchaseAnalyticsEvent.RewardDailyReward(amount, vcaManager.getAccount().getBalance()));
			break;
		case FACEBOOK_LIKE:
			// One-time reward: the flag is set before crediting, so a second activity result
			// returns false with no coins and no bubble.
			if (vcaManager.getAccount().isFacebookLikeRewarded()) {
				return false; // already rewarded
			}
			vcaManager.getAccount().setFacebookLikeRewarded(true);
			vcaManager.gotFreeGoldCoins(productId, amount);
			FelisCore.getAnalytics().logEvent(
					new PurchaseAnalyticsEvent.OffersInt(null, goldCoinsPack.getId(), (long) amount, (long) vcaManager
							.getAccount().getBalance()));
			break;
		case FIRST_INSTALL:
		case DAILY_REMINDER:
		case WHEEL_OF_FORTUNE:
			vcaManager.gotFreeGoldCoins(productId, amount);
			FelisCore.getAnalytics().logEvent(
					new PurchaseAnalyticsEvent.OffersInt(null, goldCoinsPack.getId(), (long) amount, (long) vcaManager
							.getAccount().getBalance()));
			break;
		case TWITTER_FOLLOW:
			if (vcaManager.getAccount().isTwitterFollowRewarded()) {
				return false; // already rewarded
			}
			vcaManager.getAccount().setTwitterFollowRewarded(true);
			vcaManager.gotFreeGoldCoins(productId, amount);
			FelisCore.getAnalytics().logEvent(
					new PurchaseAnalyticsEvent.OffersInt(null, goldCoinsPack.getId(), (long) amount, (long) vcaManager
							.getAccount().getBalance()));
			break;
		// Any pack not listed, such as OFFER, throws here; offer coins go through
		// rewardOfferGoldCoins.
		default:
			throw new IllegalArgumentException("Unknown gold coins pack " + goldCoinsPack);
		}
		Logger.debug(TAG, "Rewarded " + amount + " gold coins from " + reward);
		
		showBubble(amount, goldCoinsPack.isFree(), watchAgainEnabled);
		
		return false;
	}

	public void rewardOfferGoldCoins(String offerProviderId, int currencyAmount, boolean watchAgainEnabled) {
		rewardOfferGoldCoins(new GoldCoinsOfferReward(offerProviderId, currencyAmount, true), watchAgainEnabled);
	}
	
	public void rewardOfferGoldCoins(String offerProviderId, int currencyAmount) {
		// The null argument can only match the Bitmap overload, since a boolean cannot be null, so
		// this rewards with no app icon.
		rewardOfferGoldCoins(offerProviderId, currencyAmount, null);
	}
	
	/**
	 * Rewards the user with given gold coins.
	 * Caches rewards until vca account gets ready.
	 * Shows bubble asynchronously until bubble enabled is true.
	 * 
	 * @param offerProviderId - The offer provider id to reward the user from
	 * @param amount - The amount of gold coins to reward the user with
	 * @param appIcon - The optional app icon bitmap to show on the bubble
	 */
	public void rewardOfferGoldCoins(String offerProviderId, int amount, Bitmap appIcon) {
		rewardOfferGoldCoins(new GoldCoinsOfferReward(offerProviderId, amount, appIcon), false);
	}
	
	public boolean rewardOfferGoldCoins(GoldCoinsOfferReward reward) {
		return rewardOfferGoldCoins(reward, false);
	}
	
	/**
	 * The amount comes from the reward itself, so only VcaManager readiness matters here, unlike
	 * the pack paths. Negative amounts are dropped before queueing, and the bubble is shown only
	 * when the reward asks for it.
	 */
	public boolean rewardOfferGoldCoins(GoldCoinsOfferReward reward, boolean watchAgainEnabled) {
		int amount = reward.getAmount();
		if (amount < 0) {
			return false;
		}		
		if (!vcaManager.isReady()) {
			if (goldCoinsQueue == null) {
				goldCoinsQueue = new LinkedHashSet<>();
			}
			goldCoinsQueue.add(reward);
			return true;
		}
		vcaManager.gotFreeGoldCoins(reward.getOfferProviderId(), amount);
		
		if (reward.isShowRewardBubble()) {
			showBubble(amount, GoldCoinsPack.OFFER.isFree(), reward.getAppIcon(), watchAgainEnabled);
		}
		return false;
	}
	
	/**
	 * Seizes gold coins from the user depending on gold coins pack.
	 * 1 gold coin = 1 hard currency
	 * Remember queued seizures for future use.
	 * @param goldCoinsPack
	 */
	public void seizeGoldCoinsPack(GoldCoinsPack goldCoinsPack) {
		seizeGoldCoinsPack(new GoldCoinsPackSeizure(goldCoinsPack, null, null));
	}
	
	/**
	 * Seizes gold coins from the user depending on gold coins pack.
	 * 1 gold coin = 1 hard currency
	 * Remember queued seizures for future use.
	 * @param seizure
	 * @return true if seizing was postponed, because vca was not ready yet
	 */
	public boolean seizeGoldCoinsPack(GoldCoinsPackSeizure seizure) {		
		// Same readiness rule as rewards: the amount needs IapPackManager and the change needs
		// VcaManager.
		if (!iapPackManager.isReady() || !vcaManager.isReady()) {
			if (goldCoinsQueue == null) {
				goldCoinsQueue = new LinkedHashSet<>();
			}
			goldCoinsQueue.add(seizure);
			return true;
		}
		GoldCoinsPack goldCoinsPack = seizure.getGoldCoinsPack();
		// Seizure uses the base pack amount; bonus entries are not consulted.
		Integer amount = getGoldCoinsAmount(goldCoinsPack);
		if (amount == null || amount < 0) {
			return false;
		}		
		
		int balance = vcaManager.getAccount().getBalance();		
		// When the balance cannot cover the amount, the shortfall goes to the add-on manager:
		// balance 30 and amount 100 seize add-ons worth 70. refundedGoldCoins is still called with
		// the full amount.
		if (balance < amount) {
			if (addOnManager != null) {
				// vca account balance is smaller then item price
				addOnManager.seizeAddOns(amount - balance); // take the difference
			}
		}
		
		String productId = goldCoinsPack.getFullId(activity);		
		
		switch (goldCoinsPack) {
		case STACK:
		case POUCH:
		case BAG:
		case CHEST:
		case VAULT:
			vcaManager.refundedGoldCoins(productId, amount);
			break;
		default:
			throw new IllegalArgumentException("Unknown gold coins pack " + goldCoinsPack);		
		}		
		Logger.debug(TAG, "Seized " + amount + " gold coins with " + goldCoinsPack);
		
		// A negative amount shows the change as a loss and, while bubbles are held back, clears
		// any pending free flag once the total drops below zero.
		showBubble(-amount, false);
		
		return false;
	}
	
	private void showBubble(int amount, boolean isFree) {
		showBubble(amount, isFree, null);
	}
	
	private void showBubble(int amount, boolean isFree, boolean watchAgainEnabled) {
		showBubble(amount, isFree, null, watchAgainEnabled);
	}
	
	private void showBubble(int amount, boolean isFree, Bitmap appIcon) {
		showBubble(amount, isFree, appIcon, false);
	}
	
	/**
	 * Order matters: zero amounts and settings without wardrobe return before anything is
	 * recorded, so those changes are neither shown nor added to the pending total. While disabled,
	 * amounts add up; the free flag sticks once set but is cleared whenever the total is below
	 * zero, and the icon is replaced by the latest one, even null. Example: +50 free then -80
	 * gives pending -30, not free.
	 */
	private void showBubble(int amount, boolean isFree, Bitmap appIcon, boolean watchAgainEnabled) {
		if (amount == 0) {
			return;
		}

		if (!TalkingFriendsApplication.getSettings().allowWardrobe()) {
			return;
		}
				
		if (!bubbleEnabled) {
			pendingBubbleAmount += amount;
			if (isFree) {
				pendingBubbleIsFree = true;
			}
			
			if (pendingBubbleAmount < 0) {
				pendingBubbleIsFree = false;
			}
			pendingBubbleAppIcon = appIcon;
			return;
		}
		
		// Showing a bubble directly discards any pending total.
		pendingBubbleAmount = 0;
		pendingBubbleIsFree = false;
		pendingBubbleAppIcon = null;
		
		bubble = new NotifyMessage(activity, isFree);

		String font = TalkingFriendsApplication.getMainActivity().getResources().getString(R.string.custom_bubble_font);
		if (!Strings.isNullOrEmpty(font)) {
			bubble.setCustomFont(font);
		}

		// Always signed, grouped per the default locale: 1500 becomes +1,500 in English, and -200
		// stays -200.
		String amountText = String.format("%+,d", amount);
		bubble.addMsg(MsgElt.MessageType.REWARD_BUBBLE, R.drawable.wardrobe_reward_coins, amountText, appIcon,
				watchAgainEnabled);
		bubble.queueOnStoppedQueue = true;
		MainProxy.messageQueue.addMessage(bubble);
	}
	
	public void setBubbleEnabled(boolean bubbleEnabled) {
		this.bubbleEnabled = bubbleEnabled;
	}
	
	/**
	 * Re-enables bubbles and shows the summed pending change; a zero total shows nothing, and the
	 * watch-again button is off.
	 */
	public void triggerPendingBubble() {
		setBubbleEnabled(true);
		showBubble(pendingBubbleAmount, pendingBubbleIsFree, pendingBubbleAppIcon);
	}
	
	public void showWatchAgainButtonOnBubble() {
		if (bubble != null) {
			bubble.showWatchAgainButton();
		}
	}
	
	/**
	 * The first call only stores the current time, so no reward is given on first run. Later,
	 * integer division counts whole 18-hour periods: 10 hours gives 0 and returns without touching
	 * the stored time, while 20 hours gives 1, rewards DAILY and stores now. A clock set back
	 * makes the quotient negative and also returns. The time is stored even when the reward is
	 * queued.
	 */
	public void checkAndGiveDailyGoldCoinsReward() {
		SharedPreferences preferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		long lastRewardTimeMs = preferences.getLong(PREF_LAST_DAILY_REWARD_MS, 0);
		long nowTimeMs = System.currentTimeMillis();
		
		if (lastRewardTimeMs > 0) {			
			long passedMs = nowTimeMs - lastRewardTimeMs;
			if (passedMs / DAILY_REWARD_LIMIT_MS <= 0) {
				return;
			}
						
			rewardGoldCoinsPack(GoldCoinsPack.DAILY);
		}
		
		preferences.edit().putLong(PREF_LAST_DAILY_REWARD_MS, nowTimeMs).apply();		
	}
	
	/**
	 * Reads a JSON snapshot stored under balanceAndStock and applies its gcAdjust value. A missing
	 * snapshot, a zero value, a missing key or a parse error returns silently. Coins change only
	 * in onFinish, after sendAdjustedStateToBackend reports success; cancel and error just log,
	 * and the stored preference is left unchanged.
	 */
	public void checkAndGiveAdjustedGoldCoins() {
		SharedPreferences preferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		String balanceStock = preferences.getString("balanceAndStock", null);
		if (balanceStock == null) {
			Logger.debug(TAG, "No VCA account in GRID");
			return;
		}		
		
		// Final so the anonymous feedback below can capture it.
		final int amount;		
		try {
			JSONObject data = new JSONObject(balanceStock);
			amount = data.getInt("gcAdjust");
			if (amount == 0) {
				return;
			}
		} catch (Exception e) {
			return;
		}		
		
		TaskFeedback<Void> feedback = new TaskFeedback<Void>() {					

			@Override
			public void onCancel() {
				Logger.info(TAG, "Cannot adjust " + amount + " gold coins for now. Postponed");
			}

			@Override
			public void onStart() {					
			}

			@Override
			public void onFinish(Void result) {						
				// Applies the adjustment, logs analytics with the new balance, shows a non-free
				// bubble (negative values show as losses), then pushes the updated state.
				vcaManager.adjustGoldCoins("gcAdjust", amount);
				Logger.debug(TAG, "Adjusted " + amount + " gold coins");
				FelisCore.getAnalytics().logEvent(
						new PurchaseAnalyticsEvent.Adjust(amount, vcaManager.getAccount().getBalance()));

				showBubble(amount, false);
				
				vcaManager.sendStateToBackend();
			}

			@Override
			public void onError(Exception e) {
				Logger.warning(TAG, "Cannot adjust " + amount + " gold coins for now", e);						
			}					
		};
		
		vcaManager.sendAdjustedStateToBackend(feedback);		
	}
	
	@Override
	public void onEvent(int eventId, Object data) {
		// Only the activity-result event is registered in the constructor; any other id throws.
		// Request codes 10 and 13 give the one-time social rewards, 12 posts event -11, and other
		// codes are ignored.
		switch (eventId) {
		case -9: // activity result
			ActivityResult res = (ActivityResult) data;					
			switch (res.getRequestCode()) {
			case 10: // facebook like
				rewardGoldCoinsPack(GoldCoinsPack.FACEBOOK_LIKE);					
				break;
			case 13: // twitter follow
				rewardGoldCoinsPack(GoldCoinsPack.TWITTER_FOLLOW);
				break;
			case 12:
				eventBus.postEvent(-11);
				break;
			}	
			break;
		default:
			throw new IllegalArgumentException("Unknown eventId " + eventId);											
		}
	}
	
	/**
	 * Products that do not map to a gold coins pack are ignored. On success the pack is rewarded,
	 * or queued if a manager is not ready; the returned flag is not needed here.
	 */
	private void onPurchase(PurchaseUpdate update) {
		String productId = update.getProduct().getId();
		GoldCoinsPack goldCoinsPack = GoldCoinsPack.valueFromId(activity, productId);
		if (goldCoinsPack == null) {
			return;
		}

		Logger.debug(TAG, "Gold coins purchase state change: " + update);

		if (FelisBillingPurchaseHelper.isPurchaseSuccessful(update)) {
			rewardGoldCoinsPack(new GoldCoinsPackReward(goldCoinsPack));
		}
	}
}

package com.ixtenix.talkingginger.toothpaste;

import android.graphics.Bitmap;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.MsgElt;
import com.ixtenix.talkingfriends.event.ActivityResult;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.vca.PurchaseAnalyticsEvent;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkinggingerfree.R;
import com.ixtenix.util.FelisBillingPurchaseHelper;
import com.ixtenix.util.NotifyMessage;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * ToothPaste purchase helper connects {@link Billing}, {@link ToothPasteManager}
 * and the message queue to simplify purchase process of tooth pastes.
 * It presents {@link #buy(ToothPastePack)} method to start a purchase.
 * This class also displays notifications bubble.
 */
public class ToothPastePurchaseHelper implements EventListener {
	
	/**
	 * Tag for logging purposes.
	 */
	private static final String TAG = ToothPastePurchaseHelper.class.getName();

	private final Main main;
	private final EventBus eventBus;
	private final ToothPasteManager toothPasteManager;
	private final IapPackManager iapPackManager;
	
	/**
	 * Created lazily on the first deferred item. LinkedHashSet keeps arrival order and drops equal
	 * items, so identity decides what counts as a duplicate.
	 */
	private Set<Object> toothPasteQueue;

	/*
	 * Pop-up notifications support
	 */
	
	private boolean bubbleEnabled = true;
	
	private int pendingBubbleAmount = 0;
	
	private boolean pendingBubbleIsFree = false;

	private NotifyMessage bubble;

    private Bitmap pendingBubbleAppIcon;
	
	public ToothPastePurchaseHelper(Main main, EventBus eventBus,
			ToothPasteManager toothPasteManager, IapPackManager iapPackManager) {
		this.main = main;
		this.eventBus = eventBus;
		this.toothPasteManager = toothPasteManager;
		this.iapPackManager = iapPackManager;

		Assert.notNull(main, "main must not be null");
		Assert.notNull(toothPasteManager, "toothPasteManager must not be null");
		Assert.notNull(iapPackManager, "iapPackManager must not be null");

		// The listener field is initialised before the constructor body runs, so it is not null
		// when registered here.
		main.getFelisBilling().addOnPurchaseUpdatedListener(purchaseUpdatedListener);
		// activity results
		eventBus.addListener(-9, this);
	}
	
	/**
	 * Retries deferred items in order; an item stays in the queue only while its handler enqueues
	 * it again.
	 */
	public void processEnqueuedItems() {
		if (CollectionUtils.isEmpty(toothPasteQueue)) {
			return;
		}
		for (Iterator<Object> it = toothPasteQueue.iterator(); it.hasNext();) {
			Object item = it.next();
			
			boolean stillEnqueued;
			if (item instanceof ToothPastePackReward) {
				stillEnqueued = rewardToothPastePack((ToothPastePackReward) item);
			} else if (item instanceof ToothPasteOfferReward) {
				stillEnqueued = rewardOfferToothPastes((ToothPasteOfferReward) item);
			} else if (item instanceof ToothPastePackSeizure) {
				stillEnqueued = seizeToothPastePack((ToothPastePackSeizure) item);
			} else {
				// Only the three reward and seizure types are ever added, so anything else means
				// the queue was corrupted.
				throw new IllegalArgumentException("Unkown object " + item);
			}
			
			if (!stillEnqueued) {
				// Removal through the iterator avoids ConcurrentModificationException. A handler
				// that is still not ready adds the same object again, which the set ignores.
				it.remove();
			}
		}
	}
	
	/**
	 * Calls the IAP pack manager to get price for the specified ToothPastePack.
	 * 
	 * @param toothPastePack
	 * 			the toothPastePack
	 * @return the price of the toothPastePack
	 */
	public String getToothPastePackPrice(ToothPastePack toothPastePack) {
		return iapPackManager.getPrice(toothPastePack.getId());
	}
	
	/**
	 * Gets the amount of tooth pastes bought when a certain {@link ToothPastePack}
	 * is purchased.
	 * 
	 * @param toothPastePack
	 * 			the pack
	 * @return the amount of tooth pastes in the pack
	 */
	public Integer getToothPasteAmount(ToothPastePack toothPastePack) {
		return getToothPasteAmount(toothPastePack, null);
	}
	
	public Integer getToothPasteAmount(ToothPastePack toothPastePack, String bonusId) {
		// A null or empty bonus falls back to the plain pack id.
		if (bonusId == null || bonusId.equals("")) {
			return iapPackManager.getAmount(
					toothPastePack.getId(),
					"toothpaste"
			);
		} else {
			return iapPackManager.getAmount(
					toothPastePack.getId() + "-" + bonusId,
					"toothpaste"
			);
		}
	}
	
	public String getToothPasteAmountText(ToothPastePack toothPastePack) {
		return iapPackManager.getAmountText(
				toothPastePack.getId(),
				"toothpaste"
		);
	}

	/**
	 * Purchase now.
	 * 
	 * @param toothPastePack
	 * 			the toothPastePack ID
	 */
	public void buy(ToothPastePack toothPastePack) {
		String productId = toothPastePack.getId();
		FelisBillingPurchaseHelper.purchase(main, main.getFelisBilling(), productId);
	}
	
	/**
	 * Rewards a tooth paste pack.
	 * 
	 * @param toothPastePack
	 * 			the tooth paste pack to reward
	 */
	public void rewardToothPastePack(ToothPastePack toothPastePack) {
		rewardToothPastePack(new ToothPastePackReward(toothPastePack));
	}
	
	/**
	 * Rewards a {@link ToothPastePack}. Free packs are added as free tooth pastes,
	 * small, medium and big packs as purchased ones.
	 * 
	 * Caution: This method does not check for duplicates. Ensuring that a certain
	 *          pack is not rewarded twice should be handled on caller side.
	 * 
	 * @param reward
	 *          the tooth paste pack reward
	 * @return true, if the reward was enqueued for later processing; false, otherwise
	 */
	public boolean rewardToothPastePack(ToothPastePackReward reward) {
		// Both managers must be ready: the amount comes from the IAP manager and the balance from
		// the tooth paste manager.
		if (iapPackManager.isReady() && toothPasteManager.isReady()) {
			ToothPastePack toothPastePack = reward.getToothPastePack();
			boolean showBubble = toothPastePack.isFree();

			Integer tpBlockNumber = getToothPasteAmount(toothPastePack, reward.getBonusId());
			// No amount for the bonus key falls back to the base pack amount.
			if (tpBlockNumber == null) {
			    tpBlockNumber = getToothPasteAmount(toothPastePack);
            }

			// An unknown or zero amount rewards nothing but still returns false, so the item
			// leaves the queue.
			if (tpBlockNumber != null && tpBlockNumber.intValue() > 0) {
				String productId = toothPastePack.getId();
				
				switch (toothPastePack) {
					// OFFER, CLIP and OFFERWALL fall to the default branch and throw, so those
					// packs must go through rewardOfferToothPastes.
					case FIRST_INSTALL:	
					case DAILY_REMINDER:
					case PUSH:
						toothPasteManager.gotFreeToothPastes(productId, tpBlockNumber);

						// log free tooth paste reward
						FelisCore.getAnalytics().logEvent(
								new PurchaseAnalyticsEvent.OffersInt(
										null,
										toothPastePack.getId(),
										(long) tpBlockNumber,
										(long) toothPasteManager.getNumber()
								)
						);

						break;
				
					case FACEBOOK_LIKE:
						if (toothPasteManager.isFacebookLikeRewarded()) {
							// The flag stops a second like reward, and the false return drops the
							// item from the queue.
							return false;
						}
						
						// The flag is set before crediting, so a repeated call is ignored even if
						// crediting throws.
						toothPasteManager.setFacebookLikeRewarded(true);
						toothPasteManager.gotFreeToothPastes(productId, tpBlockNumber);

						// log free tooth paste reward
						FelisCore.getAnalytics().logEvent(
								new PurchaseAnalyticsEvent.OffersInt(
										null,
										toothPastePack.getId(),
										(long) tpBlockNumber,
										(long) toothPasteManager.getNumber()
								)
						);

						break;
				
					case SMALL:
					case MEDIUM:
					case BIG:
						toothPasteManager.purchasedToothPastes(productId, tpBlockNumber);
						break;
				
					case INFINITY:
					// These still show a bubble with the looked-up amount when it is above zero.
					case UNLOCK:
						// no tooth pastes are added for these packs
						break;

					default:
						throw new IllegalArgumentException("Unknown tooth paste pack " + toothPastePack);
					
				}

				Logger.debug(TAG, "Rewarded %s tooth pastes from %s", tpBlockNumber, reward);
				showBubble(tpBlockNumber, showBubble);
			}
			
			return false;
		} else {
			if (toothPasteQueue == null) {
				toothPasteQueue = new LinkedHashSet<>();
			}
			toothPasteQueue.add(reward);
			return true;
		}
	}
	
	public void rewardRouletteToothPastes(int tpBlockNumber) {
		rewardOfferToothPastes(
				new ToothPasteOfferReward("roulette", tpBlockNumber, false)
		);
	}
	
	public void rewardShareToothPaste() {
		rewardOfferToothPastes(
				new ToothPasteOfferReward("share", 1, true)
		);
	}

	public void rewardOfferToothPastes(String toothPastePackProviderId, int tpBlockNumber) {
		rewardOfferToothPastes(toothPastePackProviderId, tpBlockNumber, false);
	}

	public void rewardOfferToothPastes(String toothPastePackProviderId, int tpBlockNumber, boolean alwaysWatchAgain) {
		// The show-bubble argument is hard-wired to true here, while the roulette reward passes
		// false.
		rewardOfferToothPastes(
				new ToothPasteOfferReward(toothPastePackProviderId, tpBlockNumber, true),
				alwaysWatchAgain
		);
	}

	public void rewardOfferToothPastes(String toothPastePackProviderId, int tpBlockNumber, Bitmap appIcon) {
		rewardOfferToothPastes(toothPastePackProviderId, tpBlockNumber, appIcon, false);
	}

	public void rewardOfferToothPastes(String toothPastePackProviderId, int tpBlockNumber, Bitmap appIcon, boolean alwaysWatchAgain) {
		rewardOfferToothPastes(
				new ToothPasteOfferReward(toothPastePackProviderId, tpBlockNumber, true, appIcon),
				alwaysWatchAgain
		);
	}

	public boolean rewardOfferToothPastes(ToothPasteOfferReward reward) {
		return rewardOfferToothPastes(reward, false);
	}

	public boolean rewardOfferToothPastes(ToothPasteOfferReward reward, boolean alwaysWatchAgain) {
		int amount = reward.getAmount();
		// Zero or negative offers are dropped and never queued.
		if (amount <= 0) {
			return false;
		}
		
		// Unlike pack rewards, offers need no IAP data because the amount is given directly.
		if (!toothPasteManager.isReady()) {
			if (toothPasteQueue == null) {
				toothPasteQueue = new LinkedHashSet<>();
			}
			toothPasteQueue.add(reward);
			return true;
		} else {
			toothPasteManager.gotFreeToothPastes(reward.getOfferProviderId(), amount);
			Logger.debug(TAG, "Got %s offer tooth pastes from %s", amount, reward);

			if (reward.isShowBubble()) {
				// OFFER is a free pack, so the bubble is always shown in the free style.
				showBubble(amount, ToothPastePack.OFFER.isFree(), reward.getAppIcon(), alwaysWatchAgain);
			}
			return false;
		}
	}
	
	public void seizeToothPastePack(ToothPastePack toothPastePack) {
		seizeToothPastePack(new ToothPastePackSeizure(toothPastePack));
	}
	
	/**
	 * Seizes a {@link ToothPastePack}; only small, medium and big packs take
	 * tooth pastes away.
	 * 
	 * @param seizure
	 * 			the tooth paste pack seizure
	 * @return true, if the seizure was enqueued for later processing, false otherwise
	 */
	public boolean seizeToothPastePack(ToothPastePackSeizure seizure) {
		if (iapPackManager.isReady() && toothPasteManager.isReady()) {
			ToothPastePack toothPastePack = seizure.getToothPastePack();

			// Uses the base amount only; a bonus amount that was granted is not taken back.
			Integer tpBlockNumber = getToothPasteAmount(toothPastePack);

			if (tpBlockNumber != null && tpBlockNumber.intValue() > 0) {
				String productId = toothPastePack.getId();
				
				switch (toothPastePack) {
					case SMALL:
					case MEDIUM:
					case BIG:
						toothPasteManager.refundedToothPastes(productId, tpBlockNumber);
						break;
				
					case INFINITY:
					case UNLOCK:
						// no tooth pastes are taken away for these packs
						break;

					default:
						throw new IllegalArgumentException("Unknown tooth paste pack " + toothPastePack);
					
				}

				Logger.debug(TAG, "Seized %s tooth pastes with %s", tpBlockNumber, toothPastePack);
				// A negative number makes the bubble show, for example, "-10".
				showBubble(-tpBlockNumber, false);
			}
			
			return false;
		} else {
			if (toothPasteQueue == null) {
				toothPasteQueue = new LinkedHashSet<>();
			}
			toothPasteQueue.add(seizure);
			return true;
		}
	}

	private void showBubble(int number, boolean free) {
		showBubble(number, free, null);
	}

	private void showBubble(int number, boolean free, Bitmap appIcon) {
		showBubble(number, free, appIcon, false);
	}

	private void showBubble(int number, boolean free, Bitmap appIcon, boolean alwaysWatchAgain) {
	    if (number == 0) return;
	    // Full-version users never see bubbles, and nothing is stored as pending for them.
	    if (main.isFullVersion(false)) return;
        if (!bubbleEnabled) {
            // While disabled, amounts add up. A later negative total clears the free flag, and
            // only the latest icon is kept.
            pendingBubbleAmount += number;
            if (free) {
                pendingBubbleIsFree = true;
            }
            if (pendingBubbleAmount < 0) {
                pendingBubbleIsFree = false;
            }
            pendingBubbleAppIcon = appIcon;
            return;
        }

        // Pending values are cleared before showing, so triggerPendingBubble never shows the same
        // amount twice.
        pendingBubbleAmount = 0;
        pendingBubbleIsFree = false;
        pendingBubbleAppIcon = null;
		
		bubble = new NotifyMessage(main, free);
		bubble.setCustomFont("fonts/Grobold.ttf");
		// Always signed with grouping: 1500 shows as "+1,500".
		String text = String.format("%+,d", number);
		bubble.addMsg(MsgElt.MessageType.REWARD_BUBBLE, R.drawable.toothpaste_icon, text, appIcon, alwaysWatchAgain);
		// Lets the message be queued even while the message queue is stopped.
		bubble.queueOnStoppedQueue = true;
		MainProxy.messageQueue.addMessage(bubble);
	}

    public void setBubbleEnabled(boolean bubbleEnabled) {
        this.bubbleEnabled = bubbleEnabled;
    }
    
    /**
     * With nothing pending the amount is 0, and showBubble returns without showing anything.
     */
    public void triggerPendingBubble() {
        setBubbleEnabled(true);
        showBubble(pendingBubbleAmount, pendingBubbleIsFree, pendingBubbleAppIcon);
    }

	/*
	 * EventListener callbacks
	 */

	@Override
	public void onEvent(int eventId, Object object) {
		switch (eventId) {
		case -9: // activity results
			ActivityResult activityResult = (ActivityResult) object;
			switch (activityResult.getRequestCode()) {
				case 10: // facebook like popup
					rewardToothPastePack(ToothPastePack.FACEBOOK_LIKE);
					break;
				case 12: // facebook like popup share
					eventBus.postEvent(2);
					break;
			}
			break;
		default:
			// Only -9 is registered, so any other id means a wrong registration.
			throw new IllegalArgumentException("Unknown eventId " + eventId);
		
		}
		
	}
	
	/**
	 * Purchase updated listener gets called on every purchase update.
	 * Only successful purchases of known packs are rewarded.
	 */
	private final Billing.OnPurchaseUpdatedListener purchaseUpdatedListener = (PurchaseUpdate update) -> {
        onPurchase(update);
    };
	
	private void onPurchase(PurchaseUpdate update) {
		if (FelisBillingPurchaseHelper.isPurchaseSuccessful(update)) {
			// Products without a matching pack are ignored.
			ToothPastePack toothPastePack = ToothPastePack.valueFromId(update.getProduct().getId());
			if (toothPastePack == null) {
				return;
			}

			Logger.debug(TAG, "Tooth pastes purchase state change: %s", update);
			
			switch (toothPastePack) {
				case INFINITY:
				// The unlock and infinity purchases get no tooth paste reward from this listener.
				case UNLOCK:
					// these packs are not rewarded here
					break;
				default:
					rewardToothPastePack(new ToothPastePackReward(toothPastePack));
					break;
			}
		}
	}

    public void showWatchAgainButtonOnBubble() {
        if (bubble != null) {
            bubble.showWatchAgainButton();
        }
    }
    
}

/*
 * Drives the toothpaste purchase screen as a UI state. It builds the item list from the IAP pack
 * map, the rewarded video and saved preferences, hands that list to the buy view on viewHelper,
 * and carries out the action for a clicked item. onAction handles navigation and the BUY_GC_ITEM
 * fired by item views, while onEvent refreshes the count, drops items that no longer apply and
 * rebuilds the list, but only while the state is entered. setViewHelper must be called first,
 * since almost every path dereferences viewHelper.
 */
package com.ixtenix.talkingginger.toothpaste.buy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixtenix.funnetworks.util.ActionUtils;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.iap.IapPack;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.talkingfriends.view.puzzle.progress.control.ProgressPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.toothpaste.ToothPasteNumberChangeEvent;
import com.ixtenix.talkingginger.toothpaste.ToothPastePack;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

public class ToothPasteBuyState extends UiState implements EventListener {

	/**
	 * Written when the OFFERWALL item is clicked. Once it is true, resolveIapPack stops offering
	 * OFFERWALL. It lives in getPreferences, not in the "prefs" file.
	 */
	public static final String PREF_O7_OFFERWALL_USED = "O7OfferwallUsed";

	private ToothPasteBuyViewHelper viewHelper;
	private List<ToothPasteBuyItem> buyItems;
	/**
	 * Pack of the second free item from the last build. The next build shows it first, so the free
	 * slots rotate.
	 */
	private ToothPastePack lastFreeToothPastePack;
	private ToothPasteBuyItem dailyReminderItem;

	@Override
	public void onEnter(UiState from) {
		super.onEnter(from);
	}

	@Override
	public void onAction(UiAction action, Object data, UiState from) {
		switch ((WardrobeAction) action) {

		case FORWARD: {
				List<ToothPasteBuyItem> buyItems = prepareBuyItems();
				// When the only item is OFFER, control goes to the offers state and the buy view
				// is not updated.
				if (buyItems.size() == 1 && buyItems.get(0).getPack() == ToothPastePack.OFFER) {
					viewHelper.getStateManager().fireAction(viewHelper.getOffersState(), WardrobeAction.FORWARD_DIRECT);
					return;
				}
				viewHelper.getBuyView().updateView(buyItems);
			}
			break;

		case BACK:
			// BACK from this state closes the screen. BACK from the offers state falls through to
			// redisplay the screen, and any other caller makes Assert.state throw
			// IllegalStateException.
			if (from == this) {
				clearData();
				viewHelper.close();
				return;
			}
			Assert.state(from == viewHelper.getOffersState(), "Invalid caller state " + from);
			break;

		case CLOSE:
			clearData();
			viewHelper.close();
			return;

		case BUY_GC_ITEM:
			Assert.state(from == this, "Invalid caller state " + from);
			ToothPasteBuyItem buyItem = (ToothPasteBuyItem) data;
			itemClicked(buyItem);
			return;

		case OPEN_OFFERS:
			Assert.state(from == this, "Invalid caller state " + from);
			if(!viewHelper.getMainProxy().startSpecialOffers()) {
			    viewHelper.getStateManager().fireAction(viewHelper.getOffersState(), WardrobeAction.FORWARD);
			}
			return;

		default:
			throwOnUnknownAction(action, from);
		}

		// Reached after FORWARD and after BACK from the offers state: refreshes the count and
		// shows the buy view.
		int number = viewHelper.getToothPasteManager().getNumber();
		viewHelper.getBuyView().updateNumber(number);

		viewHelper.showBuyGCView();
	}

	private void clearData() {
		buyItems = null;
		dailyReminderItem = null;
	}

	private List<ToothPasteBuyItem> prepareBuyItems() {
		// buyItems keeps every resolved item for removeItem, while the returned list is the
		// filtered and ordered subset that is shown.
		buyItems = new LinkedList<ToothPasteBuyItem>();

		Map<String, IapPack> iapPackMap = viewHelper.getIapPackManager().getIapPackMap();
		if(CollectionUtils.isEmpty(iapPackMap)) {
			return buyItems;
		}

		Context context = viewHelper.getMainProxy();
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

		for(IapPack iapPack : iapPackMap.values()) {
			ToothPasteBuyItem buyItem = resolveIapPack(context, prefs, iapPack);
			if(buyItem == null) {
				continue;
			}
            buyItems.add(buyItem);
		}
		
		ToothPasteBuyItem video = prepareVideoItem();
		if (video != null) {
			buyItems.add(video);
		}

		// Without billing the unfiltered list is returned, with no free-slot selection or
		// ordering.
		if(!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
			return buyItems;
		}

		List<ToothPasteBuyItem> availableBuyItems = new LinkedList<ToothPasteBuyItem>();

		// When coming from a puzzle unlock, UNLOCK goes first and is skipped in the paid loop
		// below, so it appears only once.
		if(viewHelper.getCameFromPuzzleUnlock()) {
			for(ToothPasteBuyItem buyItem : buyItems) {
				if(buyItem.getPack() == ToothPastePack.UNLOCK) {
					availableBuyItems.add(buyItem);
				}
			}
		}

		// The stored string defaults to "2", but if parsing fails the count stays 1. Any value of
		// 1 or less shows a single free item.
		int freeOffersCount = 1;
		try {
			String countStr = prefs.getString("iapFreeOffersCount", "2");
			freeOffersCount = Integer.parseInt(countStr);
		} catch (Exception ignored) {
		}

		ToothPasteBuyItem freeItem1 = null;
		// The free pack remembered from the last build is shown first, so the free slots rotate
		// across refreshes. If that pack is no longer in the list, the first free item is shown.
		if(lastFreeToothPastePack != null) {
			for(ToothPasteBuyItem buyItem : buyItems) {
				if(buyItem.getPack() == lastFreeToothPastePack) {
					freeItem1 = buyItem;
					break;
				}
			}
		}
		if(freeItem1 == null) {
			freeItem1 = getNextFreeItem(null, buyItems);
		}

		if(freeItem1 != null) {
			availableBuyItems.add(freeItem1);
			ToothPasteBuyItem freeItem2 = getNextFreeItem(freeItem1.getPack(), buyItems);
			// freeItem2 is worked out even when only one free slot is shown, so the rotation still
			// advances. With free packs A, B, C the builds show A then B, B then C, and C then A.
			if(freeItem2 != null && freeItem2 != freeItem1) {
				if(freeOffersCount > 1) {
				    availableBuyItems.add(freeItem2);
				}
				lastFreeToothPastePack = freeItem2.getPack();
			}
		}

		// Paid items follow the free ones, in the map's iteration order.
		for(ToothPasteBuyItem buyItem : buyItems) {
			if(!buyItem.getPack().isFree()) {
				if(buyItem.getPack() == ToothPastePack.UNLOCK && viewHelper.getCameFromPuzzleUnlock()) {
					continue;
				}
				availableBuyItems.add(buyItem);
			}
		}

		return availableBuyItems;
	}

	/**
	 * Skips non-free packs and OFFER. A null lastItem yields the first free item; otherwise it
	 * yields the free item after lastItem, wrapping to the first free item when lastItem is last
	 * or absent, and null when there is none.
	 */
	private ToothPasteBuyItem getNextFreeItem(ToothPastePack lastItem, List<ToothPasteBuyItem> buyItems) {
		boolean take = false;
		ToothPasteBuyItem firstItem = null;
		for(ToothPasteBuyItem buyItem : buyItems) {
			if(!buyItem.getPack().isFree() || buyItem.getPack() == ToothPastePack.OFFER) {
				continue;
			}
			if(firstItem == null) {
				firstItem = buyItem;
			}
			if(take || lastItem == null) {
				return buyItem;
			}
			if(buyItem.getPack() == lastItem) {
				take = true;
			}
		}
		return firstItem;
	}

	/**
	 * Does nothing when the helper, the view or buyItems is missing; buyItems is null after
	 * clearData. Removing the remembered pack resets the rotation to the first free item.
	 */
	private void removeItem(ToothPasteBuyItem buyItem) {
		if(viewHelper != null) {
			if(viewHelper.getBuyView() != null) {
				if(buyItems != null) {
					viewHelper.getBuyView().removeItem(buyItem);
					buyItems.remove(buyItem);
					if(lastFreeToothPastePack == buyItem.getPack()) {
						lastFreeToothPastePack = null;
					}
				}
			}
		}
	}

	/**
	 * Maps a pack id to a displayable item, or to null when the pack is unknown, unavailable or
	 * already used.
	 */
	private ToothPasteBuyItem resolveIapPack(Context context, SharedPreferences prefs, IapPack iapPack) {
		String id = iapPack.getId();
		ToothPasteBuyItem buyItem = null;
		ToothPastePack pack = ToothPastePack.valueFromId(id);
		if (pack != null) {
			switch (pack) {

			case FACEBOOK_LIKE:
				if (!viewHelper.getToothPasteManager().isFacebookLikeRewarded()) {
					// The item needs the "fblIAP" key, because itemClicked reads the URL to open
					// from it.
					if (prefs.contains("fblIAP")) {
						buyItem = resolveFreePack(pack);
					}
				}
				break;
				
			case OFFERWALL:
				if(viewHelper.getMainProxy().getPreferences(0).getBoolean(PREF_O7_OFFERWALL_USED, false)) {
					break;
				}

				Integer amount = viewHelper.getToothPastePurchaseHelper().getToothPasteAmount(pack);
				String clickUrl = viewHelper.getIapPackManager().getClickUrl(id);
				// OFFERWALL needs a positive amount and a click URL.
				if (amount != null && amount > 0 && clickUrl != null) {
					Uri uri = Uri.parse(clickUrl);
					buyItem = new ToothPasteBuyItem(null, amount, pack, uri, null);
				}

				break;

			case MEDIUM:
			case SMALL:
			case BIG:
				if (!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
					break;
				}

				amount = viewHelper.getToothPastePurchaseHelper().getToothPasteAmount(pack);
				if (amount != null && amount > 0) {
					String price = viewHelper.getToothPastePurchaseHelper().getToothPastePackPrice(pack);
					// A null price asks the app to check whether products are loaded and leaves
					// the pack out; an empty price leaves it out too.
					if (price == null) {
						((Main) viewHelper.getMainProxy()).checkIfProductsAreLoaded();
					} else if (!"".equals(price)) {
						buyItem = new ToothPasteBuyItem(price, amount, pack, viewHelper.getToothPastePurchaseHelper().getToothPasteAmountText(pack));
					}
				}
				break;

			case INFINITY:
				if (!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
					break;
				}

				String price = viewHelper.getToothPastePurchaseHelper().getToothPastePackPrice(pack);
				if (price == null) {
					((Main) viewHelper.getMainProxy()).checkIfProductsAreLoaded();
				} else if (!"".equals(price)) {
					buyItem = new ToothPasteBuyItem(price, null, pack, null);
				}
				break;

			case UNLOCK:
				if(((Main) viewHelper.getMainProxy()).hasBoughtUnlock()) {
					break;
				}

				if (!viewHelper.getMainProxy().getFelisBilling().isAvailable()) {
					break;
				}

				price = viewHelper.getToothPastePurchaseHelper().getToothPastePackPrice(pack);
				if (price == null) {
					((Main) viewHelper.getMainProxy()).checkIfProductsAreLoaded();
				} else if (!"".equals(price)) {
					buyItem = new ToothPasteBuyItem(price, null, pack, null);
				}
				break;

			case DAILY_REMINDER:
				SharedPreferences managerPrefs = context.getSharedPreferences(
					viewHelper.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE);
				// The item is stored in dailyReminderItem so that onEvent can remove it once the
				// flag becomes true.
				if(managerPrefs.getBoolean("dailyReminder", false)) {
					break;
				}

				buyItem = resolveFreePack(pack);
				dailyReminderItem = buyItem;
				break;

			case OFFER:
			case CLIP:
				break;

			default:
				break;
			}
		}
		return buyItem;
	}

	private ToothPasteBuyItem resolveFreePack(ToothPastePack pack) {
		ToothPasteBuyItem buyItem = null;

		Integer amount = viewHelper.getToothPastePurchaseHelper().getToothPasteAmount(pack);
		if (amount != null && amount > 0) {
			buyItem = new ToothPasteBuyItem(null, amount, pack, null);
		}

		return buyItem;
	}
	
	/**
	 * Yields a CLIP item only when a video is loaded and its reward is positive; a reward of 20
	 * gives the text "20+". It has no price, so the view shows the watch-ad label.
	 */
	private ToothPasteBuyItem prepareVideoItem() {
		if(!viewHelper.getMainProxy().isRewardedVideoLoaded()) {
			return null;
		}
		int amount = viewHelper.getMainProxy().getRewardedVideoRewardAmount();
		if(amount <= 0) {
			return null;
		}
		return new ToothPasteBuyItem(null, null, ToothPastePack.CLIP, amount + "+");
	}

	/**
	 * One-shot packs (FACEBOOK_LIKE, OFFERWALL, CLIP) are removed from the list right after their
	 * action starts.
	 */
	private void itemClicked(final ToothPasteBuyItem buyItem) {
		ToothPastePack pack = buyItem.getPack();
		final MainProxy mainProxy = viewHelper.getMainProxy();
		switch (pack) {

		case FACEBOOK_LIKE:
			SharedPreferences prefs = mainProxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
			String clickUrl = prefs.getString("fblIAP", null);
			Uri uri = Uri.parse(clickUrl);
			IntentUtils.openUrlInBrowserForResult(mainProxy, uri, 10);
			removeItem(buyItem);
			break;
				
		case OFFERWALL:
			// The URI is opened through QueueDispatcher.post.
			QueueDispatcher.getInstance().post(new Runnable() {
				@Override
				public void run() {
					ActionUtils.openByUri(mainProxy, buyItem.getClickUrl(), 11);
				}
			});
			removeItem(buyItem);
			SharedPreferences.Editor editor = mainProxy.getPreferences(Context.MODE_PRIVATE).edit();
			editor.putBoolean(PREF_O7_OFFERWALL_USED, true);
			editor.apply();
			break;

		case MEDIUM:
		case SMALL:
		case BIG:
		case UNLOCK:
		case INFINITY:
			viewHelper.getToothPastePurchaseHelper().buy(pack);
			break;

		case OFFER:
			viewHelper.getStateManager().fireAction(WardrobeAction.OPEN_OFFERS);
			break;
			
		case CLIP:
				viewHelper.getMainProxy().showRewardedVideo();
			removeItem(buyItem);
			break;
			
		case DAILY_REMINDER:
			mainProxy.checkAndOpenDialog(Main.DIALOG_DAILY_REMINDER);
			break;

		default:
			throw new IllegalStateException("Unknown pack " + pack);
		}
	}

	@Override
	public void onEvent(int event, Object data) {
		if(!isEntered()) {
			return;
		}

		switch (event) {

		case 1: {
			ToothPasteNumberChangeEvent tp = (ToothPasteNumberChangeEvent) data;
			viewHelper.getBuyView().updateNumber(tp.getNumber());
			// coming from a puzzle unlock: unlock it as soon as there is enough toothpaste
			if(viewHelper.getCameFromPuzzleUnlock()) {
				ProgressPuzzleStatus puzzleStatus = viewHelper.getPuzzleStatus();
				int unlockPrice = ProgressPuzzleState.getUnlockPrice(puzzleStatus,
						((Main) viewHelper.getMainProxy()).getPuzzleViewHelper().getBuyInterface().getUnlockedPiecePrice());
				// For example, with an unlock price of 50 and 60 tubes, the negated price is
				// passed to consumedToothPaste, the puzzle is unlocked and the screen closes.
				if(viewHelper.getToothPasteManager().getNumber() >= unlockPrice) {
					viewHelper.getToothPasteManager().consumedToothPaste(-unlockPrice, false);
					((Main) viewHelper.getMainProxy()).getPuzzleViewHelper().unlockPuzzle(puzzleStatus);
					viewHelper.close();
				}
			}
			break;
		}

		case 2:
		case 8:
			// On event 2 or 8, the daily reminder item is removed once its preference flag is
			// true.
			if(dailyReminderItem != null) {
				SharedPreferences managerPrefs = viewHelper.getMainProxy().getSharedPreferences(viewHelper.getMainProxy().getPreferencesName(), Context.MODE_PRIVATE);
				if(managerPrefs.getBoolean("dailyReminder", false)) {
					removeItem(dailyReminderItem);
					dailyReminderItem = null;
				}
			}
			break;

		case -600:
            // Event -600 rebuilds the item list and redisplays it.
            viewHelper.getBuyView().updateView(prepareBuyItems());
            break;

		default:
			break;
		}
	}

	public ToothPasteBuyViewHelper getViewHelper() {
		return viewHelper;
	}

	public void setViewHelper(ToothPasteBuyViewHelper viewHelper) {
		this.viewHelper = viewHelper;
	}

	/**
	 * Rebuilds the list so the CLIP item can appear, returning quietly when the helper or the view
	 * is missing. It uses the same OFFER redirect as FORWARD.
	 */
	public void onRewardedVideoLoaded() {
		if(viewHelper == null) {
			return;
		}
		if(viewHelper.getBuyView() == null) {
			return;
		}
		List<ToothPasteBuyItem> buyItems = prepareBuyItems();
		if (buyItems.size() == 1 && buyItems.get(0).getPack() == ToothPastePack.OFFER) {
			viewHelper.getStateManager().fireAction(viewHelper.getOffersState(), WardrobeAction.FORWARD_DIRECT);
			return;
		}
		viewHelper.getBuyView().updateView(buyItems);
	}
}

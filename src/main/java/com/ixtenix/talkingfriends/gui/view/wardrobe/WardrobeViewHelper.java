/*
 * Runs the wardrobe soft view: it inflates the wardrobe layout into a parent ViewGroup, shows one
 * ViewFlipper page at a time by index, and drives page changes through a UiStateManager whose
 * states each hold a back-reference to this helper. The constructor builds the states once.
 * showInternal inflates and initialises the pages, fires the opening action and registers event
 * and purchase listeners. hideInternal undoes that, fires CLOSE, drops every page reference and
 * resets the one-shot flags. Event bus events are handled here first and then forwarded to every
 * state that exists for the current layout. The xlarge layout has no categories or add-ons states
 * and uses shifted page indices.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

import android.app.Dialog;
import android.net.UrlQuerySanitizer;
import android.util.AndroidException;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.SoftViewHelper;
import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnCategory;
import com.ixtenix.talkingfriends.addon.AddOnChangeEvent;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.FlipperViewHelper;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs;
import com.ixtenix.talkingfriends.gui.dialog.CommonOkDialogFactory;
import com.ixtenix.talkingfriends.gui.dialog.SimpleOkDialogCallback;
import com.ixtenix.talkingfriends.gui.view.sharinglist.ImageSharingListViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeAddOnImageShareState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeAddOnPreviewState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeAddOnsState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeBuyGCState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeCategoriesState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeOffersState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.control.WardrobeXlargeMainState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeItems;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeOffersView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnsView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeBuyGCView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeCategoriesView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeImageSharingView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeXlargeMainView;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.vca.GoldCoinsPurchaseHelper;
import com.ixtenix.talkingfriends.vca.VcaManager;

import java.io.IOException;
import java.util.List;

/**
 * Also the entry point for opening an item from a link or a category preview; both paths open the
 * soft view through MainProxy before firing a state action.
 */
public class WardrobeViewHelper extends FlipperViewHelper implements EventListener {

	/**
	 * Soft view ids passed to MainProxy; close() picks between the first three from
	 * showNoAdsInstrucions and buyGCOnly.
	 */
	public static final int SOFT_VIEW_ID = 1897325;
	public static final int SOFT_VIEW_ID_NOADS_ONLY = 1897326;
	public static final int SOFT_VIEW_ID_BUY_GC_ONLY = 1897327;
	public static final int SOFT_VIEW_ID_OFFERS = 1897328;

	/**
	 * Query parameter names read by findItemByLink, compared ignoring case.
	 */
	private static final String URL_QUERY_PARAM_CATEGORY = "category";
	private static final String URL_QUERY_PARAM_ADDON = "addon";

	/**
	 * Flipper child positions. On xlarge the others drop by one, giving preview 1, share 2, buy GC
	 * 3 and offers 4, so preview then takes the items slot; showAddOnsView refuses xlarge for that
	 * reason.
	 */
	private static final int VIEW_INDEX_MAIN = 0;
	private static final int VIEW_INDEX_ITEMS = 1;
	/**
	 * Not final because the constructor lowers each helper's own copy by one for the xlarge layout;
	 * the two indices above stay fixed.
	 */
	private int VIEW_INDEX_PREVIEW = 2;
	private int VIEW_INDEX_SHARE = 3;
	private int VIEW_INDEX_BUY_GC = 4;
	private int VIEW_INDEX_OFFERS = 5;

	/**
	 * Root of the inflated layout; null while hidden.
	 */
	private View mainView;

	private final MainProxy mainProxy;
	private final ViewGroup parentViewGroup;
	private final boolean layoutXlarge;
	private final ImageSharingListViewHelper sharingListViewHelper;

	private final EventBus eventBus;
	private final VcaManager vcaManager;
	private final AddOnManager addOnManager;
	private final IapPackManager iapPackManager;
	private final GoldCoinsPurchaseHelper goldCoinsPurchaseHelper;

	private final UiStateManager stateManager;
	private final WardrobeXlargeMainState xlargeMainState;
	private final UiState mainState;
	private final WardrobeCategoriesState categoriesState;
	private final WardrobeAddOnsState addOnsState;
	/**
	 * Not final because setAddOnPreviewState can replace it; onEvent forwards to whichever
	 * instance is current.
	 */
	private WardrobeAddOnPreviewState addOnPreviewState;
	private final WardrobeAddOnImageShareState shareState;
	private final WardrobeBuyGCState buyGCState;
	private final WardrobeOffersState offersState;

	private final WardrobeItems wardrobeItems;

	private WardrobeCategoriesView categoriesView;
	private WardrobeAddOnsView addOnsView;
	private WardrobeAddOnPreviewView addOnPreviewView;
	private WardrobeImageSharingView imageSharingView;
	private WardrobeBuyGCView buyGCView;
	private WardrobeOffersView offersView;
	private WardrobeXlargeMainView xlargeMainView;
	/**
	 * Null while no category is open; onEvent then skips per-item view updates, and hideInternal
	 * clears it.
	 */
	private WardrobeCategoryItem selectedCategory;
	/**
	 * These three flags are read by showInternal and close and reset by hideInternal, so they must
	 * be set before each show.
	 */
	private boolean showNoAdsInstrucions = false;
	private boolean buyGCOnly = false;
	private boolean jumpToOffers = false;

	/**
	 * Wires the sharing list close button, shifts the page indices for xlarge, then builds the
	 * states for the chosen layout and gives each one this helper.
	 */
	public WardrobeViewHelper(MainProxy mainProxy, int parentViewGroupResId, IapPackManager iapPackManager, GoldCoinsPurchaseHelper goldCoinsPurchaseHelper) {
		super(mainProxy);
		this.mainProxy = mainProxy;
		parentViewGroup = (ViewGroup) mainProxy.findViewById(parentViewGroupResId);
		layoutXlarge = mainProxy.getResources().getBoolean(R.bool.xlargeLayout);
		sharingListViewHelper = new ImageSharingListViewHelper(mainProxy, parentViewGroup);
		sharingListViewHelper
				.setOnCloseButtonPressed(new ImageSharingListViewHelper.OnCloseButtonPressed() {
					@Override
					public boolean onCloseButtonPressed() {
						// When the sharing list is open, the close button first acts as back
						// inside it; only if that closes the list does the button fall through to
						// a wardrobe BACK action. Returning true means the list stayed open.
						if (WardrobeViewHelper.this.sharingListViewHelper.isShown()) {
							WardrobeViewHelper.this.sharingListViewHelper.onBackPressed();
							if (WardrobeViewHelper.this.sharingListViewHelper.isShown()) {
								return true;
							}
						}

						WardrobeViewHelper.this.stateManager.fireAction(WardrobeAction.BACK);

						return false;
					}
				});
		// Example: offers goes from 5 to 4 and preview from 2 to 1; VIEW_INDEX_MAIN and
		// VIEW_INDEX_ITEMS are untouched.
		if (layoutXlarge) {
			VIEW_INDEX_OFFERS--;
			VIEW_INDEX_BUY_GC--;
			VIEW_INDEX_PREVIEW--;
			VIEW_INDEX_SHARE--;
		}

		eventBus = mainProxy.getEventBus();
		vcaManager = mainProxy.getVcaManager();
		addOnManager = mainProxy.getAddOnManager();
		this.iapPackManager = iapPackManager;
		this.goldCoinsPurchaseHelper = goldCoinsPurchaseHelper;

		wardrobeItems = new WardrobeItems();

		stateManager = new UiStateManager();
		// On xlarge one combined main state replaces the separate categories and add-ons states,
		// which stay null; otherwise the categories state doubles as mainState.
		if (layoutXlarge) {
			xlargeMainState = new WardrobeXlargeMainState();
			mainState = xlargeMainState;
			categoriesState = null;
			addOnsState = null;

			xlargeMainState.setWardrobeViewHelper(this);
		} else {
			mainState = categoriesState = new WardrobeCategoriesState();
			xlargeMainState = null;
			addOnsState = new WardrobeAddOnsState();

			categoriesState.setWardrobeViewHelper(this);
			addOnsState.setWardrobeViewHelper(this);
		}
		addOnPreviewState = new WardrobeAddOnPreviewState();
		shareState = new WardrobeAddOnImageShareState();
		buyGCState = new WardrobeBuyGCState();
		offersState = new WardrobeOffersState();
		addOnPreviewState.setWardrobeViewHelper(this);
		shareState.setWardrobeViewHelper(this);
		buyGCState.setWardrobeViewHelper(this);
		offersState.setWardrobeViewHelper(this);
	}

	/**
	 * Requires the VCA and add-on managers only, whereas isReady also requires the IAP pack
	 * manager.
	 */
	@Override
	protected boolean canShowInternal() {
		return vcaManager.isReady() && addOnManager.isReady();
	}

	@Override
	protected void showInternal() {
		// Inflated without a parent and attached to parentViewGroup only after every page has been
		// initialised.
		mainView = main.getLayoutInflater().inflate(R.layout.wardrobe, null);
		if (showNoAdsInstrucions) {
			mainView.findViewById(R.id.gcBuyListNoAdsInstructions).setVisibility(View.VISIBLE);
		}
		viewFlipper = (ViewFlipper) mainView.findViewById(R.id.wardrobeCategoryViewFlipper);
		offersView = (WardrobeOffersView) mainView.findViewById(R.id.wardrobeOffersInclude);
		buyGCView = (WardrobeBuyGCView) mainView.findViewById(R.id.wardrobeBuyGCInclude);
		// The same flag that reveals the no-ads instructions restricts the buy GC page to paid
		// items.
		buyGCView.setShowOnlyPaidItems(showNoAdsInstrucions);
		categoriesView = (WardrobeCategoriesView) mainView.findViewById(R.id.wardrobeCategoriesListInclude);
		addOnsView = (WardrobeAddOnsView) mainView.findViewById(R.id.wardrobeItemsListInclude);
		addOnPreviewView = (WardrobeAddOnPreviewView) mainView.findViewById(R.id.wardrobeItemPreviewInclude);
		imageSharingView = (WardrobeImageSharingView) mainView.findViewById(R.id.wardrobeImageSharingInclude);
		// The xlarge main view may be absent from the layout, so its header is initialised only
		// when found.
		if (layoutXlarge) {
			xlargeMainView = (WardrobeXlargeMainView) mainView.findViewById(R.id.wardrobeXlargeMainView);
			if (xlargeMainView != null) {
				xlargeMainView.getHeaderView().init(stateManager);
				xlargeMainView.getHeaderView().showCurrentGoldCoinsBalance(true);
			}
		}
		// Called on every show, before the pages are initialised.
		initWardrobeItems();
		offersView.init(stateManager);
		buyGCView.init(stateManager);
		categoriesView.init(eventBus, stateManager);
		addOnsView.init(eventBus, stateManager);
		addOnPreviewView.init(eventBus, stateManager);
		imageSharingView.init();
		parentViewGroup.addView(mainView);
		// jumpToOffers is one-shot: it sends JUMP_TO_OFFERS to the offers state, shows the offers
		// page and clears itself. Otherwise the main state gets FORWARD and page 0 is shown. The
		// categories view is activated by hand because showView, which normally activates pages,
		// is not used here.
		if(jumpToOffers) {
			stateManager.fireAction(offersState, WardrobeAction.JUMP_TO_OFFERS);
			viewFlipper.setDisplayedChild(VIEW_INDEX_OFFERS);
			jumpToOffers = false;
		} else {
			stateManager.fireAction(mainState, WardrobeAction.FORWARD);
			viewFlipper.setDisplayedChild(VIEW_INDEX_MAIN);
			categoriesView.onActivate();
		}

		// This set must match the removals in hideInternal one for one, or the bus keeps a
		// listener on a hidden helper.
		eventBus.addListener(CommonEvents.ADDONS_CHANGED, this);
		eventBus.addListener(CommonEvents.ADDONS_ADDED, this);
		eventBus.addListener(CommonEvents.VCA_BALANCE_CHANGED, this);
		eventBus.addListener(CommonEvents.PUSH_REGISTRATION, this);
		eventBus.addListener(CommonEvents.RETURNED_FROM_PREFERENCES, this);
		eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);
		eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
		eventBus.addListener(CommonEvents.WARDROBE_BUY_GC_STATE_UPDATE_ITEMS, this);

		// Removed in hideInternal with the same listener instance, which is why it is held in a
		// field.
		mainProxy.getFelisBilling().addOnPurchaseUpdatedListener(purchaseUpdatedListener);

		// Queue processing runs only while shown: it stops on hide and on pause and restarts on
		// resume.
		MainProxy.messageQueue.startProcessing(main);
	}

	/**
	 * Replaces mainView with a fresh inflation that is not attached to parentViewGroup, and gives
	 * the preview page the shared event bus and state manager.
	 */
	public void initAddOnPreviewView() {
		mainView = main.getLayoutInflater().inflate(R.layout.wardrobe, null);
		addOnPreviewView = (WardrobeAddOnPreviewView) mainView.findViewById(R.id.wardrobeItemPreviewInclude);
		addOnPreviewView.init(eventBus, stateManager);
	}

	public void initWardrobeItems () {
		wardrobeItems.init(addOnManager);
	}

	@Override
	protected void hideInternal() {
        // Unregisters exactly the events and purchase listener added in showInternal.
        eventBus.removeListener(CommonEvents.ADDONS_CHANGED, this);
        eventBus.removeListener(CommonEvents.ADDONS_ADDED, this);
        eventBus.removeListener(CommonEvents.VCA_BALANCE_CHANGED, this);
        eventBus.removeListener(CommonEvents.PUSH_REGISTRATION, this);
        eventBus.removeListener(CommonEvents.RETURNED_FROM_PREFERENCES, this);
        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);
        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
        eventBus.removeListener(CommonEvents.WARDROBE_BUY_GC_STATE_UPDATE_ITEMS, this);

        mainProxy.getFelisBilling().removeOnPurchaseUpdatedListener(purchaseUpdatedListener);

		// The UiState cast selects the overload that takes a target state; null is passed as that
		// state.
		stateManager.fireAction((UiState) null, WardrobeAction.CLOSE);

		selectedCategory = null;

		// After this, showView, close and onBannerHeightChange must not be called until the next
		// show, since they dereference these pages without null checks.
		viewFlipper = null;
		offersView = null;
		buyGCView = null;
		categoriesView = null;
		addOnsView = null;
		addOnPreviewView = null;
		imageSharingView = null;

        parentViewGroup.removeView(mainView);
        mainView = null;

		MainProxy.messageQueue.stopProcessing();

		// Resetting the flags means a later plain show opens the default main page with all items.
		jumpToOffers = false;
		showNoAdsInstrucions = false;
		buyGCOnly = false;
	}

	/**
	 * Back is always consumed; the state manager decides what BACK does on the current page.
	 */
	@Override
	protected boolean onBackPressedInternal() {
		stateManager.fireAction(WardrobeAction.BACK);
		return true;
	}

	@Override
	protected void cancelInternal() {
		stateManager.fireAction(WardrobeAction.CLOSE);
	}

	/**
	 * Hides the sharing list, deactivates the visible page, then asks MainProxy to close the
	 * matching soft view. The no-ads flag wins: with showNoAdsInstrucions false and buyGCOnly true
	 * the id is SOFT_VIEW_ID_BUY_GC_ONLY, and with both false it is SOFT_VIEW_ID.
	 */
	public void close() {
		if (sharingListViewHelper.isShown())
			sharingListViewHelper.hide();

		((ActivateListener)viewFlipper.getCurrentView()).onDeactivate();
		mainProxy.checkAndCloseSoftView(showNoAdsInstrucions ? SOFT_VIEW_ID_NOADS_ONLY : (!buyGCOnly ? SOFT_VIEW_ID : SOFT_VIEW_ID_BUY_GC_ONLY));
	}
	
	/**
	 * Handles view updates for add-on and lifecycle events, then forwards every event to the
	 * states. The data type depends on the event: a list of change events for ADDONS_CHANGED and
	 * one AddOn for ADDONS_ADDED.
	 */
	@Override
	public void onEvent(int eventId, Object data) {
		switch (eventId) {

			case CommonEvents.ADDONS_CHANGED:
				for (AddOnChangeEvent event : (List<AddOnChangeEvent>) data) {
					AddOn addOn = event.getAddOn();

					// When a listed add-on turns ready, it is enabled and the method returns at
					// once, so the later changes in the same list and the forwarding to states
					// below are skipped for this event.
					if (!(event.getPreviousState().isReady()) && event.getAddOn().getState().isReady()) {
						addOnManager.enableAddOn(addOn);
						return;
					}

					// The install error dialog is shown whether or not a category is open.
					if (addOn.getState() == AddOn.State.INSTALL_ERROR) {
						showInstallErrorDialog(addOn);
					}

					if (selectedCategory == null) {
						continue;
					}

					WardrobeAddOnItem itemToRefresh = wardrobeItems.getAddOnItem(addOn);
					// Every changed add-on must already be wrapped in wardrobeItems; otherwise
					// this throws NullPointerException.
					Preconditions.checkNotNull(itemToRefresh);
					// In the my-items category, a change to bought adds the item's view and a
					// change away from bought removes it. In any category the item view is then
					// refreshed in place.
					if (selectedCategory == wardrobeItems.getMyItemsCategory()) {
						if (!event.getPreviousState().isBought() && addOn.getState().isBought()) {
							addOnsView.addItemView(itemToRefresh);
						} else if (event.getPreviousState().isBought() && !addOn.getState().isBought()) {
							addOnsView.removeItemView(itemToRefresh);
						}
					}
					addOnsView.updateItemView(itemToRefresh);
				}
				break;

			case CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE:
				MainProxy.messageQueue.stopProcessing();
				break;

			case CommonEvents.MAIN_ACTIVITY_ON_RESUME:
				MainProxy.messageQueue.startProcessing(main);
				break;

			// With no category open, the new add-on is neither wrapped nor added to wardrobeItems
			// here.
			case CommonEvents.ADDONS_ADDED:
				if (selectedCategory == null) {
					break;
				}

				AddOn newAddOn = (AddOn) data;
				WardrobeAddOnItem newItemToShow = new WardrobeAddOnItem(newAddOn, addOnManager.getStoreInventory());
				wardrobeItems.addNewAddOn(newItemToShow);
				// Shown only if its category map has the open category's id as a key; it is
				// registered in wardrobeItems either way.
				if (newAddOn.getCategoryMap().containsKey(selectedCategory.getId())) {
					addOnsView.addItemView(newItemToShow);
				}
				break;
		}

		// States absent for the current layout are null and skipped.
		addOnPreviewState.onEvent(eventId, data);
		buyGCState.onEvent(eventId, data);
		offersState.onEvent(eventId, data);
		if (categoriesState != null) {
			categoriesState.onEvent(eventId, data);
		}
		if (addOnsState != null) {
			addOnsState.onEvent(eventId, data);
		}
		if (xlargeMainState != null) {
			xlargeMainState.onEvent(eventId, data);
		}
	}

	/**
	 * These show methods only work while shown, because showView reads the flipper.
	 */
	public void showBuyGCView() {
		showView(VIEW_INDEX_BUY_GC);
	}

	public void showMainView() {
		showView(VIEW_INDEX_MAIN);
	}

	public void showAddOnsView() {
		Preconditions.checkState(!layoutXlarge, "Large layout");
		showView(VIEW_INDEX_ITEMS);
	}

	public void showPreviewView() {
		showView(VIEW_INDEX_PREVIEW);
	}

	public void showImageSharingView() {
		showView(VIEW_INDEX_SHARE);
	}

	/**
	 * No-op if the page is already displayed. Otherwise the current page is deactivated, the
	 * flipper moves, and the new page is activated.
	 */
	private void showView(int viewIndex) {
		if (viewFlipper.getDisplayedChild() == viewIndex) {
			return;
		}

		((ActivateListener)viewFlipper.getCurrentView()).onDeactivate();

		// Moves between pages below buy GC use the default flip. Any move to or from buy GC or
		// offers slides vertically: push down in when the index rises, push down out when it
		// falls. Example without xlarge: items 1 to buy GC 4 pushes in; offers 5 to preview 2
		// pushes out.
		if (viewFlipper.getDisplayedChild() < VIEW_INDEX_BUY_GC && viewIndex < VIEW_INDEX_BUY_GC) {
			flipToView(viewIndex);
		}
		else {
			if (viewFlipper.getDisplayedChild() < viewIndex) {
				flipToView(viewIndex, AnimationUtils.loadAnimation(main, R.anim.push_down_in), AnimationUtils.loadAnimation(main, R.anim.push_none));
			} else {
				flipToView(viewIndex, AnimationUtils.loadAnimation(main, R.anim.push_none), AnimationUtils.loadAnimation(main, R.anim.push_down_out));
			}
		}

		// A page that tracks the banner receives height 0 before onActivate and the real height
		// from MainProxy after it.
		OnBannerHeightChangeListener listener = null;
		ActivateListener currentView = (ActivateListener)viewFlipper.getCurrentView();
		if (currentView instanceof OnBannerHeightChangeListener) {
			listener = (OnBannerHeightChangeListener) currentView;
			listener.onBannerHeightChange(0);
		}
		currentView.onActivate();
		if (listener != null) {
			listener.onBannerHeightChange(mainProxy.getBannerHeightInPx(mainProxy));
		}
	}

	/**
	 * Chooses the message from the stored exception. AndroidException gives free space,
	 * IOException gives install, and anything else, including null since instanceof is then false,
	 * gives download. Despite its name, the variable holds a string resource id.
	 */
	private void showInstallErrorDialog(AddOn addOn) {
		Exception e = addOn.getInstallError();

		int errorDrawableInt;
		if (e instanceof AndroidException) {
			errorDrawableInt = R.string.wardrobe_buttons_line_error_free_space;
		} else if (e instanceof IOException) {
			errorDrawableInt = R.string.wardrobe_buttons_line_error_install;
		} else {
			errorDrawableInt = R.string.wardrobe_buttons_line_error_download;
		}

		Logger.error(mainProxy.getString(errorDrawableInt));
		SimpleOkDialogCallback simpleOkDialogCallback = new SimpleOkDialogCallback(mainProxy, CommonDialogs.ADDONS_INSTALL_ERROR);
		Dialog dialog = CommonOkDialogFactory.create(mainProxy, -1, errorDrawableInt, simpleOkDialogCallback);
		mainProxy.checkAndOpenDialog(CommonDialogs.ADDONS_INSTALL_ERROR, dialog);
	}

	/**
	 * Returns null unless isReady. If a parameter repeats, the last value wins because the loop
	 * overwrites. Both parameters must be present and both lookups must succeed. Example:
	 * category=hats&addon=cap looks up "hats" among categories and "cap" among all add-ons.
	 */
	public Pair<AddOnCategory, AddOn> findItemByLink(String link) {
		if (!isReady()) {
			return null;
		}

		String category = null;
		String addon = null;
		UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(link);
		List<UrlQuerySanitizer.ParameterValuePair> list = urlQuerySanitizer.getParameterList();
		for (UrlQuerySanitizer.ParameterValuePair parameterValuePair : list) {
			if(parameterValuePair.mParameter.equalsIgnoreCase(URL_QUERY_PARAM_CATEGORY)) {
				category = parameterValuePair.mValue;
			}
			if(parameterValuePair.mParameter.equalsIgnoreCase(URL_QUERY_PARAM_ADDON)) {
				addon = parameterValuePair.mValue;
			}
		}

		Pair<AddOnCategory, AddOn> pair = null;
		if (category != null && addon != null) {
			AddOnCategory addOnCategory = addOnManager.getAddOnCategories().get(category);
			AddOn addOn = addOnManager.getAllAddOns().get(addon);
			if (addOnCategory != null && addOn != null) {
				pair = new Pair<>(addOnCategory, addOn);
			}
		}

		return pair;
	}

	public boolean openItemThroughLink(String link) {
		Pair<AddOnCategory, AddOn> pair = findItemByLink(link);
		return openItemThroughLink(pair);
	}

	/**
	 * Returns false for a null pair or when MainProxy will not open the soft view. Otherwise it
	 * fires OPEN_ITEM_URL without a target state, carrying the wardrobe wrappers of the category
	 * and the add-on.
	 */
	public boolean openItemThroughLink(Pair<AddOnCategory, AddOn> pair) {
		if (pair == null) {
			return  false;
		}

		SoftViewHelper softViewHelper = mainProxy.checkAndOpenSoftView(WardrobeViewHelper.SOFT_VIEW_ID);
		if (softViewHelper == null) {
			return false;
		}

		WardrobeCategoryItem wardrobeCategoryItem = wardrobeItems.getCategoryItem(pair.first);
		WardrobeAddOnItem wardrobeAddOnItem = wardrobeItems.getAddOnItem(pair.second);

		stateManager.fireAction(WardrobeAction.OPEN_ITEM_URL, new Pair<>(wardrobeCategoryItem, wardrobeAddOnItem));
		return true;
	}

	/**
	 * Throws NullPointerException when the id is not a known category.
	 */
	public boolean openAddOnPreview(String categoryId) {
		AddOnCategory addOnCategory = addOnManager.getAddOnCategories().get(categoryId);
		Preconditions.checkNotNull(addOnCategory, "Category does not exist" + addOnCategory);
		return openAddOnPreview(addOnCategory);
	}

	/**
	 * Unlike openItemThroughLink, this targets mainState and sends a null add-on, so only the
	 * category is opened. It returns whether the soft view opened.
	 */
	public boolean openAddOnPreview(AddOnCategory addOnCategory) {
		SoftViewHelper softViewHelper = mainProxy.checkAndOpenSoftView(WardrobeViewHelper.SOFT_VIEW_ID);
		if (softViewHelper != null) {
			WardrobeCategoryItem wardrobeCategoryItem = wardrobeItems.getCategoryItem(addOnCategory);
			Preconditions.checkNotNull(wardrobeCategoryItem, "Category item does not exist" + wardrobeCategoryItem);
			Pair<WardrobeCategoryItem,WardrobeAddOnItem> pair = new Pair<>(wardrobeCategoryItem, null);
			stateManager.fireAction(mainState, WardrobeAction.OPEN_ITEM_URL, pair);
		}

		return softViewHelper != null;
	}

	/**
	 * Stricter than canShowInternal; findItemByLink depends on it.
	 */
	public boolean isReady() {
		return vcaManager.isReady() && addOnManager.isReady() && iapPackManager.isReady();
	}

	public MainProxy getMainProxy() {
		return mainProxy;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public VcaManager getVcaManager() {
		return vcaManager;
	}

	public AddOnManager getAddOnManager() {
		return addOnManager;
	}

	public IapPackManager getIapPackManager() {
		return iapPackManager;
	}

	public GoldCoinsPurchaseHelper getGoldCoinsPurchaseHelper() {
		return goldCoinsPurchaseHelper;
	}

	public UiStateManager getStateManager() {
		return stateManager;
	}

	public WardrobeCategoriesState getCategoriesState() {
		return categoriesState;
	}

	public WardrobeAddOnsState getAddOnsState() {
		return addOnsState;
	}

	public WardrobeAddOnPreviewState getAddOnPreviewState() {
		return addOnPreviewState;
	}

	/**
	 * Replaces the state that receives forwarded events.
	 */
	public void setAddOnPreviewState(WardrobeAddOnPreviewState addOnPreviewState) {
		this.addOnPreviewState = addOnPreviewState;
	}

	public WardrobeXlargeMainState getXlargeMainState() {
		return xlargeMainState;
	}

	public UiState getMainState() {
		return mainState;
	}

	public WardrobeAddOnImageShareState getShareState() {
		return shareState;
	}

	public WardrobeCategoriesView getCategoriesView() {
		return categoriesView;
	}

	public WardrobeAddOnsView getAddOnsView() {
		return addOnsView;
	}

	public WardrobeAddOnPreviewView getAddOnPreviewView() {
		return addOnPreviewView;
	}

	public WardrobeImageSharingView getImageSharingView() {
		return imageSharingView;
	}

	public WardrobeItems getWardrobeItems() {
		return wardrobeItems;
	}

	public WardrobeBuyGCState getBuyGCState() {
		return buyGCState;
	}

	public WardrobeBuyGCView getBuyGCView() {
		return buyGCView;
	}

	public WardrobeOffersState getOffersState() {
		return offersState;
	}

	public WardrobeOffersView getOffersView() {
		return offersView;
	}

	public WardrobeCategoryItem getSelectedCategory() {
		return selectedCategory;
	}

	public void setSelectedCategory(WardrobeCategoryItem selectedCategory) {
		this.selectedCategory = selectedCategory;
	}

	/**
	 * Takes effect on the next showInternal and on close; cleared by hideInternal.
	 */
	public void setShowNoAdsInstrucions(boolean showNoAdsInstrucions) {
		this.showNoAdsInstrucions = showNoAdsInstrucions;
	}

	public void setBuyGCOnly(boolean buyGCOnly) {
		this.buyGCOnly = buyGCOnly;
	}

	public boolean getBuyGCOnly() {
		return buyGCOnly;
	}

	public WardrobeXlargeMainView getXlargeMainView() {
		return xlargeMainView;
	}

	public ImageSharingListViewHelper getSharingListViewHelper() {
		return sharingListViewHelper;
	}

	public boolean isLayoutXlarge() {
		return layoutXlarge;
	}

	public View getMainView() {
		return mainView;
	}

	public ViewGroup getParentViewGroup() {
		return parentViewGroup;
	}

	public boolean isJumpToOffers() {
		return jumpToOffers;
	}

	/**
	 * Consumed by the next showInternal, which clears it.
	 */
	public void setJumpToOffers(boolean jumpToOffers) {
		this.jumpToOffers = jumpToOffers;
	}

	/**
	 * Safe to call while hidden because the page may be null.
	 */
	public void disablebuyGCView() {
		if (buyGCView != null)
			buyGCView.onDeactivate();
	}

	public void enablebuyGCView() {
		if (buyGCView != null)
			buyGCView.onActivate();
	}

	/**
	 * Needs the view shown: every page except the xlarge main view is used without a null check.
	 */
	@Override
	public void onBannerHeightChange(int bannerHeight) {
		offersView.onBannerHeightChange(bannerHeight);
		buyGCView.onBannerHeightChange(bannerHeight);
		categoriesView.onBannerHeightChange(bannerHeight);
		addOnsView.onBannerHeightChange(bannerHeight);
		addOnPreviewView.onBannerHeightChange(bannerHeight);
		if (layoutXlarge && xlargeMainView != null) {
			xlargeMainView.onBannerHeightChange(bannerHeight);
		}
	}

	public void onRewardedVideoLoaded() {
		getBuyGCState().onRewardedVideoLoaded();
	}

	/**
	 * Drops the daily reminder entry and then rebuilds the buy list, in that order.
	 */
	public void onDailyReminderSet() {
		getBuyGCState().removeDailyReminderItem();
		getBuyGCState().updateBuyItems();
	}

	public void checkIfProductsAreLoaded() {
		mainProxy.checkAndOpenDialog(-16);
	}

	/**
	 * Any purchase update re-activates the buy GC page; it does nothing while hidden because the
	 * page is then null.
	 */
	private final Billing.OnPurchaseUpdatedListener purchaseUpdatedListener = update -> enablebuyGCView();
}

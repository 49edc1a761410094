/*
 * A soft view that hosts a buy page and an offers page in a ViewFlipper, driven by two UiStates
 * sharing one UiStateManager. showInternal inflates the layout, inits both pages with that
 * manager, shows the buy page, fires FORWARD into buyState, attaches the layout to the parent,
 * registers for six event types and starts message-queue processing. hideInternal reverses this:
 * it unregisters the same six types, fires CLOSE, drops every view reference and stops the queue.
 * Each event reaches both states. The states call back through the getters and through
 * showOffersView/showBuyGCView, and close deactivates the current page before asking mainProxy to
 * close the soft view.
 */
package com.ixtenix.talkingginger.toothpaste.buy;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.FlipperViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view.WardrobeOffersView;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.toothpaste.ToothPasteManager;
import com.ixtenix.talkingginger.toothpaste.ToothPastePurchaseHelper;
import com.ixtenix.talkinggingerfree.R;

public class ToothPasteBuyViewHelper extends FlipperViewHelper implements EventListener {
    
    /**
     * Child positions in the flipper. showView compares them to pick the slide direction.
     */
    private static final int VIEW_INDEX_BUY = 0;
    private static final int VIEW_INDEX_OFFERS = 1;
    
    private final ToothPasteManager toothPasteManager;
    private final IapPackManager iapPackManager;
    private final MainProxy mainProxy;
    private final EventBus eventBus;
    
    private final ToothPastePurchaseHelper toothPastePurchaseHelper;
    
    private final UiStateManager stateManager;
    private final ToothPasteBuyState buyState;
    private final ToothPasteOffersState offersState;
    
    private LinearLayout toothPasteBuyView;
    private ToothPasteBuyView buyView;
    private WardrobeOffersView offersView;
    
    private View mainView;
    
    private final ViewGroup parentViewGroup;
    
    /**
     * Chooses which id close passes to checkAndCloseSoftView.
     */
    private boolean cameFromPuzzleUnlock = false;
    
    private ProgressPuzzleStatus puzzleStatus;

    public ToothPasteBuyViewHelper(final Main main, 
            int viewParentId, IapPackManager iapPackManager, 
            ToothPastePurchaseHelper toothPastePurchaseHelper) {
        
        super(main);
        
        this.mainProxy = main;
        // Looked up once at construction. Each show adds a freshly inflated layout to it and each
        // hide removes that layout.
        this.parentViewGroup = (ViewGroup) main.findViewById(viewParentId);
        this.eventBus = main.getEventBus();
        this.toothPasteManager = main.getToothPasteManager();
        this.iapPackManager = iapPackManager;
        this.toothPastePurchaseHelper = toothPastePurchaseHelper;
        
        // Cleared by hideInternal. onBannerHeightChange looks it up again from mainView when it is
        // null.
        toothPasteBuyView = (LinearLayout) main.findViewById(R.id.toothPasteBuyView);
        
        stateManager = new UiStateManager();
        buyState = new ToothPasteBuyState();
        offersState = new ToothPasteOffersState();
        // Both states keep a back-reference to this helper and reach the managers, views and each
        // other through its getters.
        buyState.setViewHelper(this);
        offersState.setViewHelper(this);
    }

    @Override
    protected boolean canShowInternal() {
        return toothPasteManager.isReady();
    }
    
    @Override
    protected void showInternal() {
        // Inflated anew on every show because hideInternal drops the previous layout and all view
        // references.
        mainView = main.getLayoutInflater().inflate(R.layout.tooth_paste_buy, null);
        
        // flipper
        viewFlipper = (ViewFlipper) mainView.findViewById(R.id.toothPasteBuyViewFlipper);
        
        // views
        offersView = (WardrobeOffersView) mainView.findViewById(R.id.toothPasteOffersViewInclude);
        buyView = (ToothPasteBuyView) mainView.findViewById(R.id.toothPasteBuyViewInclude);
        
        // init views
        offersView.init(stateManager);
        // Both pages get the shared manager before any action fires, so the states can drive them
        // as soon as buyState is entered.
        buyView.init(stateManager);
        
        // display initial state
        viewFlipper.setDisplayedChild(VIEW_INDEX_BUY);
        // The buy page is shown without animation first, then FORWARD enters buyState on the
        // manager.
        stateManager.fireAction(buyState, WardrobeAction.FORWARD);
        
        // Reset on every show because an earlier FORWARD_DIRECT leaves closeOnBack true in
        // offersState.
        offersState.setCloseOnBack(false);
        
        parentViewGroup.addView(mainView);
        parentViewGroup.setVisibility(View.VISIBLE);
        
        // add events
        eventBus.addListener(1, this);
        // These six types must match the removals in hideInternal one for one, or the helper keeps
        // receiving events after it is hidden.
        eventBus.addListener(2, this);
        eventBus.addListener(-1, this);
        eventBus.addListener(-7, this);
        eventBus.addListener(-600, this);
        eventBus.addListener(8, this);
        
        // The queue runs while the view is shown. onEvent also toggles it on event types -1 and
        // -7, and hideInternal stops it.
        MainProxy.messageQueue.startProcessing(main);
    }
    
    @Override
    protected void hideInternal() {
        parentViewGroup.setVisibility(View.GONE);
        
        eventBus.removeListener(1, this);
        eventBus.removeListener(2, this);
        eventBus.removeListener(-1, this);
        eventBus.removeListener(-7, this);
        eventBus.removeListener(-600, this);
        eventBus.removeListener(8, this);
        
        // reset state
        stateManager.fireAction((UiState) null, WardrobeAction.CLOSE);
        
        // From here until the next show, the flipper and page references are null, so showView,
        // close and the page getters have nothing to work on.
        viewFlipper = null;
        offersView = null;
        buyView = null;
        parentViewGroup.removeView(mainView);
        mainView = null;
        
        toothPasteBuyView = null;
        
        // Paired with the startProcessing in showInternal.
        MainProxy.messageQueue.stopProcessing();
    }

    @Override
    protected boolean onBackPressedInternal() {
        Logger.verbose("Firing BACK (hardware) button action");
        stateManager.fireAction(WardrobeAction.BACK);
        // Returns true so the hardware back press is consumed here. The manager routes BACK to
        // whichever state is current.
        return true;
    }
    
    @Override
    protected void cancelInternal() { 
        stateManager.fireAction(WardrobeAction.CLOSE);
    }

    public void close() {
        ((ActivateListener) viewFlipper.getCurrentView()).onDeactivate();
        // Picks 5 when cameFromPuzzleUnlock is set, otherwise 1.
        final int viewIndex = cameFromPuzzleUnlock ? 5 : 1;
        mainProxy.checkAndCloseSoftView(viewIndex);    
    }
    
    @Override
    public void onEvent(int type, Object data) {

        // Only -1 and -7 get handling here. Every type, including those two, is then passed to
        // both states, and offersState ignores events unless it is the entered state.
        switch (type) {
        case -1:
            MainProxy.messageQueue.startProcessing(main);
            break;
        case -7:
            MainProxy.messageQueue.stopProcessing();
            break;
        default:
            break;
        }
        
        buyState.onEvent(type, data);
        offersState.onEvent(type, data);
    }

    public void showOffersView() {
        showView(VIEW_INDEX_OFFERS);
    }

    public void showBuyGCView() {
        showView(VIEW_INDEX_BUY);
    }
    
    private void showView(final int viewIndex) {

        // Already on the requested page, so nothing is deactivated or reactivated.
        if (viewFlipper.getDisplayedChild() == viewIndex) {
            return;
        }

        ((ActivateListener) viewFlipper.getCurrentView()).onDeactivate();

        final int currentViewIndex = viewFlipper.getDisplayedChild();
        // Moving to a higher index (buy 0 to offers 1) slides the new page in with push_down_in
        // while the old page stays put. Moving to a lower index (1 to 0) keeps the new page still
        // and pushes the old page out with push_down_out. Both negative means no animation.
        if (currentViewIndex < 0 && viewIndex < 0) {
            flipToView(viewIndex);
        } else if (currentViewIndex < viewIndex) {
            flipToView(viewIndex, 
                    AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_down_in), 
                    AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_none));
        } else {
            flipToView(viewIndex, 
                    AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_none), 
                    AnimationUtils.loadAnimation(main, com.ixtenix.talkingfriends.R.anim.push_down_out));
        }
        
        ((ActivateListener) viewFlipper.getCurrentView()).onActivate();
    }
    
    public boolean isReady() {
        // Stricter than canShowInternal, which checks only toothPasteManager.
        return toothPasteManager.isReady() && iapPackManager.isReady();
    }
    
    public MainProxy getMainProxy() {
        return mainProxy;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public ToothPasteManager getToothPasteManager() {
        return toothPasteManager;
    }

    public IapPackManager getIapPackManager() {
        return iapPackManager;
    }

    public ToothPastePurchaseHelper getToothPastePurchaseHelper() {
        return toothPastePurchaseHelper;
    }

    public UiStateManager getStateManager() {
        return stateManager;
    }

    public ToothPasteBuyState getBuyState() {
        return buyState;
    }

    public ToothPasteBuyView getBuyView() {
        return buyView;
    }

    public ToothPasteOffersState getOffersState() {
        return offersState;
    }

    public WardrobeOffersView getOffersView() {
        return offersView;
    }
    
    public void setCameFromPuzzleUnlock(boolean cameFromPuzzleUnlock) {
        this.cameFromPuzzleUnlock = cameFromPuzzleUnlock;
    }
    
    public void setPuzzleStatus(ProgressPuzzleStatus status) {
        puzzleStatus = status;
    }
    
    public boolean getCameFromPuzzleUnlock() {
        return cameFromPuzzleUnlock;
    }
    
    public ProgressPuzzleStatus getPuzzleStatus() {
        return puzzleStatus;
    }
    
    @Override
    public void onBannerHeightChange(int bannerHeight) {
        // Looked up again after a hide cleared it. This relies on mainView, which exists only
        // while the view is shown.
        if (toothPasteBuyView == null) {
            toothPasteBuyView = (LinearLayout) mainView.findViewById(R.id.toothPasteBuyView);
            
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // Top margin is the banner height plus the safe-area top inset. For example, a banner of
        // 50 and an inset of 24 gives 74.
        params.topMargin = bannerHeight + DisplayObstructionsHelper.getSafeArea().getTop();
        toothPasteBuyView.setLayoutParams(params);
    }

    public void onRewardedVideoLoaded() {
        // Forwarded only to buyState, since offersState has no such handler.
        getBuyState().onRewardedVideoLoaded();
    }
}

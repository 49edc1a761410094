package com.ixtenix.talkingginger;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.soundProcessing.SoundProcessingSettings;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.billing.api.Purchase;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.felis.billing.api.StoreInAppProduct;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamewall.GameWallManager;
import com.ixtenix.talkingfriends.CommonDialogManager;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.TalkingFriendsApplicationSettings;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.options.GameOptionsHelper;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateDialog;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.roulette.RouletteConfig;
import com.ixtenix.talkingfriends.view.roulette.RouletteViewHelper;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceCurrency;
import com.ixtenix.funnetworks.ui.SoftViewHelper;
import com.ixtenix.talkingginger.gamelogic.MainState;
import com.ixtenix.talkingginger.gamelogic.ToiletPaperState;
import com.ixtenix.talkingginger.gamelogic.ToothbrushState;
import com.ixtenix.talkingginger.gamelogic.ToothbrushTimerState;
import com.ixtenix.talkingginger.gamelogic.UserProgress;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsHelper;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsPreferenceKey;
import com.ixtenix.talkingginger.scene.SceneManager;
import com.ixtenix.talkingginger.settings.AppSettings;
import com.ixtenix.talkingginger.splash.SplashAdManagerFactory;
import com.ixtenix.talkingginger.toothpaste.ToothPasteManager;
import com.ixtenix.talkingginger.toothpaste.ToothPastePack;
import com.ixtenix.talkingginger.toothpaste.ToothPastePurchaseHelper;
import com.ixtenix.talkingginger.toothpaste.buy.ToothPasteBuyViewHelper;
import com.ixtenix.talkinggingerfree.R;
import com.ixtenix.util.FelisBillingPurchaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity: builds the cat's states and scenes, the tooth paste shop, the puzzle and
 * the reward wheel on top of MainProxy, and sells the tooth paste packs and the unlock of all
 * puzzles.
 */
public class Main extends MainProxy implements ProgressPuzzleViewHelper.BuyInterface, EventListener {

    private static final String TAG = Main.class.getName();

    /** Soft view ids. */
    public static final int SOFT_VIEW_TOOTH_PASTE_BUY = 1;
    public static final int SOFT_VIEW_ROULETTE = 95732;
    public static final int SOFT_VIEW_PUZZLE = 478921358;

    /** Dialog ids the game adds to the common ones. */
    public static final int DIALOG_AGE_GATE = -28;
    public static final int DIALOG_WATCH_REWARDED_TO_CONTINUE = 3;
    public static final int DIALOG_DAILY_REMINDER = -20;

    /** Action that resumes the main state; 301 when the game was opened from a push message. */
    private static final int ACTION_RESUME = 200;
    private static final int ACTION_RESUME_FROM_PUSH = 301;

    /** Tooth pastes one locked puzzle piece costs. */
    static final int UNLOCKED_PIECE_PRICE = 1;

    private static final String PREF_FULL_VERSION = "fullVersion";
    private static final String PREF_UNLOCK_BOUGHT = "unlockAllPuzzlesBought";
    private static final String PREF_DAILY_REMINDER_REWARDED = "dailyReminderRewarded";

    private UserProgress userProgress;
    private ToothPasteManager toothPasteManager;
    private ToothPastePurchaseHelper toothPastePurchaseHelper;
    private ToothPasteBuyViewHelper toothPasteBuyViewHelper;
    private ProgressPuzzleViewHelper puzzleViewHelper;
    private RouletteViewHelper rouletteViewHelper;
    private GameWallManager gameWallManager;

    private SceneManager sceneManager;
    private MainState mainState;
    private ToothbrushState toothbrushState;
    private ToothbrushTimerState toothbrushTimerState;
    private ToiletPaperState toiletPaperState;

    private boolean resumeFromPush = false;
    private boolean resumeAfterPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        incInstanceCount();
        // MainProxy.onCreate looks up the splash, the soft view placeholder and the surface, so
        // the layout goes in first.
        setContentView(R.layout.main);
        TalkingFriendsApplication.internalAssets = true;
        super.onCreate(savedInstanceState);
        // A second instance stops here, after the base setup. None of the game's fields are built
        // in it, so they stay null there, and the callbacks that check them for null do nothing.
        if (getInstanceNumber() > 1) {
            return;
        }

        userProgress = new UserProgress(this);

        iapPackManager = new IapPackManager(this);
        // Set up again in onGridReady, once the grid has brought the packs.
        iapPackManager.setup();

        toothPasteManager = new ToothPasteManager(this, getEventBus());
        // The manager is set up before the purchase helper and the shop view are given it.
        toothPasteManager.afterPropertiesSet();
        toothPastePurchaseHelper = new ToothPastePurchaseHelper(this, getEventBus(), toothPasteManager, iapPackManager);
        toothPasteBuyViewHelper = new ToothPasteBuyViewHelper(this, R.id.softViewPlaceholder, iapPackManager, toothPastePurchaseHelper);

        puzzleViewHelper = new ProgressPuzzleViewHelper(this, this);
        rouletteViewHelper = new RouletteViewHelper(this);
        // the wheel's reward lists come with the grid data; until then it is not ready to show
        rouletteViewHelper.setConfig(new RouletteConfig());
        // the wheel's slice and win popup art; the tooth pastes of the slice it stops on are the user's
        rouletteViewHelper.getConfig().setSliceCurrencyRID(R.drawable.roulette_slice_currency_bg);
        rouletteViewHelper.getConfig().setSliceCurrencyArrayRIDs(new int[]{R.drawable.roulette_slice_currency_bg});
        rouletteViewHelper.getConfig().setSliceEmptyRID(R.drawable.roulette_slice_empty_bg);
        rouletteViewHelper.getConfig().setPopupWinBackgroundRID(R.drawable.roulette_popup_win_bg);
        rouletteViewHelper.getConfig().setCurrencyIconRID(R.drawable.toothpaste_icon);
        rouletteViewHelper.setOnSpinStopped(slice -> {
            // Only currency slices give tooth pastes; a spin that stops on any other slice gives
            // nothing.
            if (slice instanceof RouletteSliceCurrency) {
                toothPasteManager.gotFreeToothPastes("wheelOfFortune", ((RouletteSliceCurrency) slice).getSliceValue());
            }
        });

        // the recorder menu opens over the game in the soft view placeholder
        includeRecorderMenuRid = R.id.softViewPlaceholder;
        initParentViews(true);

        // the news behind the grid button and the game wall read the grid (remote config)
        initCrossPromo();
        gameWallManager = new GameWallManager(this);
        // This must come after the manager is created, because loadGameWall does nothing while
        // gameWallManager is null. sceneManager does not exist yet at this point, so the button is
        // left alone here, and onGridReady loads the wall again.
        loadGameWall();
        // back from Home, the splash (ad) shows again (SplashActivity with nativeToSplash)
        SplashAdManagerFactory.create(this).registerLifeCycle(getLifecycle());

        sceneManager = new SceneManager(this);
        mainState = new MainState(this);
        toothbrushState = new ToothbrushState(this);
        toothbrushTimerState = new ToothbrushTimerState(this);
        toiletPaperState = new ToiletPaperState(this);

        // 8: the brush reminder was switched on or its time changed
        getEventBus().addListener(8, this);

        // The engine's scaling follows the size of the drawing surface.
        getRootView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change of size rescales; a move does not. For example, going from 0..1080 to
            // 100..1180 keeps the width at 1080, so nothing is recalculated.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                calcRatio(right - left, bottom - top);
            }
        });

        onCreateExit();
    }

    @Override
    protected View getRootView() {
        return findViewById(R.id.topLevel);
    }

    @Override
    protected TalkingFriendsApplicationSettings initNewSettings(MainProxy mainProxy) {
        TalkingFriendsApplicationSettings settings = new TalkingFriendsApplicationSettings();
        settings.setMainActivity(mainProxy);
        settings.setSettings(new AppSettings());
        settings.setSurface((SurfaceView) findViewById(R.id.surface));
        settings.setBackgroundView((ImageView) findViewById(R.id.background));
        settings.setAppName(getString(R.string.app_name));
        settings.setAppNameCompact("TalkingGinger");
        settings.setAppNameCompactShort("ginger");
        settings.setSampleImage("gingerBlinkD/0000.png");
        settings.setCurrencyName(getString(R.string.toothpaste_currency));
        // the cat's voice with normal fur; MainState changes it with the fur
        settings.setSoundProcessingSettings(new SoundProcessingSettings(1f, 1.75f, 1.15f));
        return settings;
    }

    @Override
    protected GameOptionsHelper createGameOptionsHelper() {
        return new TalkingGingerOptionsHelper(this);
    }

    @Override
    public CommonDialogManager initializeDialogManager() {
        return new GingerDialogManager();
    }

    /**
     * Runs once, on the first resume, while the splash is still up: puts the cat in its main
     * state and starts the game; the splash goes when the engine has drawn its first frame.
     */
    @Override
    protected void underSplashInitialization() {
        // Set first. onResume reads this flag to tell the first resume from later ones.
        underSplashInitializationExecuted.set(true);
        getStateManager().setCurrentState(mainState);
        started = true;
        Engine.getEngine().setHideSplashOnNextDraw(true);
        start();
        afterInitResume();
    }

    @Override
    protected void onResume() {
        // This is read before super.onResume because underSplashInitialization sets the flag on
        // the first resume. That path already starts the game and calls afterInitResume, so the
        // first resume skips everything below.
        boolean firstResume = !underSplashInitializationExecuted.get();
        super.onResume();
        // the activity's life on the event bus (CommonEvents), which the soft views, the store,
        // the native ads and the recorder menu (rate dialog) listen to
        getEventBus().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_RESUME);
        // resumeAfterPause is set only by an onPause that stopped a started game, so there is
        // nothing to restart without it.
        if (firstResume || !resumeAfterPause) {
            return;
        }
        resumeAfterPause = false;
        afterInitResume();
        if (appSoftPaused) {
            // a soft view or dialog is still open; it resumes the game when it closes
            return;
        }
        startEngine();
        getStateManager().unblock();
        // The push action is used for one resume only; the flag is cleared straight after.
        getStateManager().start(resumeFromPush ? ACTION_RESUME_FROM_PUSH : ACTION_RESUME);
        resumeFromPush = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners can tell a pause under an open soft view or dialog from a plain pause.
        getEventBus().fireEvent(appSoftPaused ? CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE : CommonEvents.MAIN_ACTIVITY_ON_PAUSE);
        // A game that never started is not stopped, and the next resume does not restart it.
        if (started) {
            stop();
            resumeAfterPause = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getEventBus().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_STOP);
    }

    @Override
    protected void onPushNotification() {
        // This is consumed by the next onResume that restarts the state manager.
        resumeFromPush = true;
    }

    @Override
    protected SoftViewHelper resolveSoftView(int id) {
        switch (id) {
            case SOFT_VIEW_TOOTH_PASTE_BUY:
                return toothPasteBuyViewHelper;
            case SOFT_VIEW_ROULETTE:
                return rouletteViewHelper;
            case SOFT_VIEW_PUZZLE:
                return puzzleViewHelper;
            case DragPuzzleViewHelper.SOFT_VIEW_ID:
                // the picture of a puzzle, opened from the puzzle view
                return puzzleViewHelper.getDragPuzzleViewHelper();
        }
        return super.resolveSoftView(id);
    }

    /**
     * The soft views (options, puzzle, recorder menu) go into the placeholder, which the layout
     * keeps hidden over the game while none is open.
     */
    @Override
    public SoftViewHelper checkAndOpenSoftView(int id) {
        SoftViewHelper shown = super.checkAndOpenSoftView(id);
        // The placeholder is shown only when a soft view actually opened; on a null result it
        // keeps its visibility.
        if (shown != null) {
            getSoftViewPlaceholder().setVisibility(View.VISIBLE);
        }
        return shown;
    }

    @Override
    protected void afterSoftViewHidden(int id) {
        // This is hidden before the base class handles the close.
        getSoftViewPlaceholder().setVisibility(View.GONE);
        super.afterSoftViewHidden(id);
    }

    /*
     * Billing
     */

    @Override
    public List<InAppProduct> obtainIAPs() {
        List<InAppProduct> products = new ArrayList<>();
        for (ToothPastePack pack : ToothPastePack.values()) {
            // Free packs are not store products, so they are not asked for. If every pack were
            // free, the list would be empty.
            if (pack.isFree()) {
                continue;
            }
            // the same product types a purchase of the pack asks for
            products.add(FelisBillingPurchaseHelper.mapToInAppProduct(pack.getId()));
        }
        return products;
    }

    @Override
    public void productsLoaded(List<? extends StoreInAppProduct> products) {
        iapPackManager.setPrices(products);
        // Queued purchases are handled only after the prices are set.
        toothPastePurchaseHelper.processEnqueuedItems();
    }

    /**
     * The unlimited tooth paste and the unlock of all puzzles are kept by the store: a purchase
     * the store still holds is given again (a new install, another device).
     */
    @Override
    public void awardUserForUnrewardedPurchases(List<? extends StoreInAppProduct> products) {
        for (StoreInAppProduct product : products) {
            Purchase purchase = product.getPurchase();
            // Only completed purchases count; a missing or not yet purchased one is skipped.
            // Consumable packs also get here, but awardNonConsumable ignores them.
            if (purchase != null && purchase.getState() == Purchase.PurchaseState.Purchased) {
                awardNonConsumable(ToothPastePack.valueFromId(product.getId()));
            }
        }
    }

    @Override
    protected void onPurchase(PurchaseUpdate purchase) {
        if (FelisBillingPurchaseHelper.isPurchaseSuccessful(purchase)) {
            awardNonConsumable(ToothPastePack.valueFromId(purchase.getProduct().getId()));
        }
    }

    private void awardNonConsumable(ToothPastePack pack) {
        // Any pack other than INFINITY and UNLOCK, including null, changes nothing.
        if (pack == ToothPastePack.INFINITY) {
            // apply() updates the in-memory preferences at once, so isFullVersion reads true right
            // away, before the write reaches disk.
            getSharedPreferences().edit().putBoolean(PREF_FULL_VERSION, true).apply();
            hideBanners();
        } else if (pack == ToothPastePack.UNLOCK) {
            getSharedPreferences().edit().putBoolean(PREF_UNLOCK_BOUGHT, true).apply();
            // puzzleViewHelper is null in a second instance. The puzzles are unlocked only if some
            // are still locked.
            if (puzzleViewHelper != null && !puzzleViewHelper.areAllPuzzlesUnlocked()) {
                puzzleViewHelper.unlockAllPuzzles();
            }
        }
    }

    /**
     * Full version: the unlimited tooth paste was bought, so brushing uses no tube, and no ads
     * or bubbles are shown.
     */
    @Override
    public boolean isFullVersion(boolean refresh) {
        // refresh changes nothing; the stored flag is read on each call.
        return getSharedPreferences().getBoolean(PREF_FULL_VERSION, false);
    }

    @Override
    public void houseAdClicked() {
        Logger.debug(TAG, "house ad clicked");
    }

    @Override
    public void setListenLonger(boolean listenLonger) {
        Engine.getEngine().setListenLonger(listenLonger);
    }

    /**
     * Loads the store's products if that has not happened yet; until then the store's prices are
     * unknown and the billing error dialog says so.
     */
    public void checkIfProductsAreLoaded() {
        if (!productsLoaded) {
            loadProducts();
            checkAndOpenDialog(-16);
        }
    }

    public boolean toothPasteBuyAvailable() {
        return toothPasteBuyViewHelper != null && toothPasteBuyViewHelper.isReady();
    }

    public void setToiletPaperDone(boolean done) {
        userProgress.setToiletPaperDone(done);
    }

    public boolean alreadyAskedForPushNotificationSubscriptionOrSubscriptionChanged() {
        // Any stored "notifications" value counts, even false, because only the key's presence is
        // tested.
        return getSharedPreferences(TalkingFriendsApplication.SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("askedNotifications", false)
                || getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE).contains("notifications");
    }

    public boolean isGameWallAvailable() {
        return gameWallManager != null && gameWallManager.isAvailable();
    }

    @Override
    public void onGridReady() {
        super.onGridReady();
        if (rouletteViewHelper != null) {
            // The wheel's reward lists are read from the "prefs" preferences file.
            rouletteViewHelper.updateGridData(getSharedPreferences("prefs", Context.MODE_PRIVATE));
        }
        // the shop's packs come with the grid
        iapPackManager.setup();
        loadGameWall();
    }

    /** Reads the wall's entries from the stored grid (which may block); its button follows them. */
    private void loadGameWall() {
        if (gameWallManager == null) {
            return;
        }
        // onCreate and onGridReady each start one of these threads. The views are touched only on
        // the UI thread.
        new Thread(() -> {
            gameWallManager.loadConfiguration();
            runOnUiThread(() -> {
                // The button is updated only while the base scene is entered.
                if (sceneManager != null && sceneManager.getBaseScene().isEntered()) {
                    sceneManager.getBaseScene().showButtonGamewall(isGameWallAvailable());
                }
            });
        }, "GameWallConfig").start();
    }

    /*
     * ProgressPuzzleViewHelper.BuyInterface: puzzle pieces are bought with tooth pastes
     */

    @Override
    public int getUnlockedPiecePrice() {
        return UNLOCKED_PIECE_PRICE;
    }

    @Override
    public int getBalance() {
        return toothPasteManager.getNumber();
    }

    @Override
    public boolean unlock(int amount) {
        // With the unlock bought, pieces cost nothing and the balance is left as it is.
        if (isUnlimited()) {
            return true;
        }
        // For example, with a balance of 3 and an amount of 5, this returns false and takes
        // nothing. An amount of 0 always passes.
        if (toothPasteManager.getNumber() < amount) {
            return false;
        }
        toothPasteManager.consumedToothPaste(-amount, true);
        return true;
    }

    @Override
    public boolean unlockAll(boolean forceThroughNoNet) {
        // This works only after the UNLOCK pack was bought; otherwise the puzzles stay as they
        // are.
        if (!hasBoughtUnlock()) {
            return false;
        }
        puzzleViewHelper.unlockAllPuzzles();
        return true;
    }

    @Override
    public void openPurchaseScreen(ProgressPuzzleStatus puzzleStatus) {
        // The shop is told it came from the puzzle, and which puzzle, before it opens. The puzzle
        // view closes first, so only one soft view is open.
        toothPasteBuyViewHelper.setCameFromPuzzleUnlock(true);
        toothPasteBuyViewHelper.setPuzzleStatus(puzzleStatus);
        puzzleViewHelper.close();
        checkAndOpenSoftView(SOFT_VIEW_TOOTH_PASTE_BUY);
    }

    @Override
    public void unlockItems(boolean forceFeedback) {
        // the puzzles unlock themselves before they call this; the game has no collection or bundle of its own to unlock
    }

    @Override
    public boolean isUnlimited() {
        return hasBoughtUnlock();
    }

    @Override
    public boolean hasBoughtUnlock() {
        return getSharedPreferences().getBoolean(PREF_UNLOCK_BOUGHT, false);
    }

    /*
     * RewardedVideo
     */

    @Override
    public void onRewardedVideoStartedLoading() {
    }

    @Override
    public void onRewardedVideoLoaded() {
        if (sceneManager != null) {
            sceneManager.getBaseScene().toggleVideoAdButton(true);
        }
        if (toothPasteBuyViewHelper != null) {
            toothPasteBuyViewHelper.onRewardedVideoLoaded();
        }
    }

    @Override
    public void onRewardedVideoShown() {
        if (sceneManager != null) {
            sceneManager.getBaseScene().toggleVideoAdButton(false);
        }
    }

    @Override
    public void rewardedVideoGotReward(String placement) {
        // the shop's video clip gives tooth pastes; in the toilet-paper game the video watched to
        // its end lets the timed-out roll go on (ToiletPaperState.onResumeAfterFirstFrame)
        if (toiletPaperState != null && getStateManager().getCurrentState() == toiletPaperState) {
            toiletPaperState.rewardedVideoEnded(true);
            return;
        }
        toothPastePurchaseHelper.rewardOfferToothPastes(ToothPastePack.CLIP.getId(), getRewardedVideoRewardAmount());
    }

    /*
     * Events
     */

    @Override
    public void onEvent(int eventId, Object data) {
        super.onEvent(eventId, data);
        if (eventId == 8) {
            // the daily reminder pack is given once, the first time the reminder is switched on
            SharedPreferences prefs = getSharedPreferences();
            // The flag is written before the reward, and apply() makes it visible at once, so a
            // repeated event 8 does not give the pack again.
            if (prefs.getBoolean(TalkingGingerOptionsPreferenceKey.DailyReminder.getKey(), false)
                    && !prefs.getBoolean(PREF_DAILY_REMINDER_REWARDED, false)) {
                prefs.edit().putBoolean(PREF_DAILY_REMINDER_REWARDED, true).apply();
                toothPastePurchaseHelper.rewardToothPastePack(ToothPastePack.DAILY_REMINDER);
            }
        }
    }

    /*
     * Getters the game calls
     */

    public SceneManager getSceneManager() {
        return sceneManager;
    }

    public MainState getMainState() {
        return mainState;
    }

    public ToothbrushState getToothbrushState() {
        return toothbrushState;
    }

    public ToothbrushTimerState getToothbrushTimerState() {
        return toothbrushTimerState;
    }

    public ToiletPaperState getToiletPaperState() {
        return toiletPaperState;
    }

    public UserProgress getUserProgress() {
        return userProgress;
    }

    public ToothPasteManager getToothPasteManager() {
        return toothPasteManager;
    }

    public ToothPastePurchaseHelper getToothPastePurchaseHelper() {
        return toothPastePurchaseHelper;
    }

    public ProgressPuzzleViewHelper getPuzzleViewHelper() {
        return puzzleViewHelper;
    }

    public RouletteViewHelper getRouletteViewHelper() {
        return rouletteViewHelper;
    }

    public GameWallManager getGameWallManager() {
        return gameWallManager;
    }

    /**
     * The common dialogs plus the game's: the age gate (-28), watching a video to go on rolling
     * toilet paper (3) and the brush reminder that gives free tooth pastes (-20).
     */
    private class GingerDialogManager extends CommonDialogManager {

        GingerDialogManager() {
            super(Main.this);
        }

        @Override
        public Dialog checkAndOpenDialog(int dialogID, Dialog dialog) {
            switch (dialogID) {
                case DIALOG_AGE_GATE:
                    // An age gate dialog is built only when none was passed in and the gate must
                    // show. Otherwise the given dialog, possibly null, goes to the base class.
                    if (dialog == null && AgeGateInfo.mustShowAgeGate(Main.this) > 0) {
                        dialog = createAgeGateDialog();
                    }
                    return super.checkAndOpenDialog(dialogID, dialog);
                case DIALOG_WATCH_REWARDED_TO_CONTINUE:
                    if (!checkAndOpenDialogBeforeSwitch(dialogID, dialog)) {
                        return null;
                    }
                    intrusive = false;
                    return checkAndOpenDialogAfterSwitch(dialogID, dialog);
                case DIALOG_DAILY_REMINDER:
                    // While paused or not started, nothing opens. No Dialog is ever returned here;
                    // a time picker is shown instead.
                    if (isPaused() || !isStarted()) {
                        return null;
                    }
                    // picking a time switches the reminder on and fires event 8
                    ((TalkingGingerOptionsHelper) gameOptionsHelper).showDailyRewardReminderTimePicker();
                    return null;
                default:
                    return super.checkAndOpenDialog(dialogID, dialog);
            }
        }

        @Override
        public void onDialogAnswered(int dialogID) {
            if (dialogID == DIALOG_WATCH_REWARDED_TO_CONTINUE) {
                intrusive = false;
                onDialogAnsweredAfterSwitch(dialogID);
                return;
            }
            super.onDialogAnswered(dialogID);
        }

        @Override
        public void onDialogCanceled(int dialogID) {
            if (dialogID == DIALOG_WATCH_REWARDED_TO_CONTINUE) {
                // Cancelling sets softResume and brings the banners back before the base cancel
                // handling runs.
                softResume = true;
                showBanners();
                onDialogCanceledAfterSwitch(dialogID);
                return;
            }
            super.onDialogCanceled(dialogID);
        }

        private Dialog createAgeGateDialog() {
            AgeGateDialog ageGateDialog = new AgeGateDialog(Main.this);
            ageGateDialog.setAgeGateInfo(getGridManager().getAgeGateInfo());
            // Passed or not, the result only dismisses the dialog. Every dismissal then reports
            // the age gate as cancelled.
            ageGateDialog.setOnResultListener((ageGatePassed, d) -> d.dismiss());
            ageGateDialog.setOnDismissListener(d -> onDialogCanceled(DIALOG_AGE_GATE));
            return ageGateDialog;
        }
    }
}

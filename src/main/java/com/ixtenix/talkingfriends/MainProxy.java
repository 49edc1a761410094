/*
 * Abstract base activity for a talking-character game. It wires together the sound and animation
 * engine, a state manager, soft views, dialogs, news promos, banner, interstitial, rewarded and
 * native ads, billing and runtime permissions. Pausing works at two levels: paused follows the
 * Android lifecycle, while appSoftPaused marks the engine and state manager as stopped because an
 * overlay such as a soft view, news or the video gallery covers the game. onCreate does shared
 * setup only for the first counted instance, onResume shows banners, drains queued activity
 * results and runs subclass initialization, and onPause hides banners. calcRatio stores the layout
 * geometry in public fields, and setupBackground reuses it to compose a dimmed snapshot on one
 * shared background thread.
 */
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.quanorix.android.game.core.open.exception.ParametersException;
import com.quanorix.android.game.sdk.css.JKCssSDK;
import com.ixtenix.crosspromo.adapter.InterstitialCrosspromoFactory;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.Recorder;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.engine.sound.Listener;
import com.ixtenix.engine.sound.WavSound;
import com.ixtenix.engine.soundProcessing.SoundProcessing;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.billing.api.FelisBilling;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.billing.api.Purchase;
import com.ixtenix.felis.billing.api.PurchaseUpdate;
import com.ixtenix.felis.billing.api.StoreInAppProduct;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.felis.core.config.domain.RefreshReason;
import com.ixtenix.felis.inventory.FelisInventory;
import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.inventory.bridge.ChinaAdProvider;
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTracker;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.analytics.LegacySessionTracker;
import com.ixtenix.funnetworks.analytics.SessionHelper;
import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.grid.GridSoftViewHelper;
import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.funnetworks.o7interstitial.O7InterstitialViewHelper;
import com.ixtenix.funnetworks.permission.Permission;
import com.ixtenix.funnetworks.permission.PermissionController;
import com.ixtenix.funnetworks.permission.PermissionsResultCallback;
import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.push.PushNotifications;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.SoftViewHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.ui.videogallery.VideoGallery;
import com.ixtenix.funnetworks.ui.videogallery.VideoGalleryCallback;
import com.ixtenix.funnetworks.util.DebugUtils;
import com.ixtenix.funnetworks.util.HandlerFactory;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.promo.news.NewsPlugin;
import com.ixtenix.promo.news.OnNewsController;
import com.ixtenix.promo.news.OnNewsPluginController;
import com.ixtenix.promo.news.manual.ManualNewsManager;
import com.ixtenix.promo.news.ui.PromoGridButtonController;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.animations.AddOnLessAnimation;
import com.ixtenix.talkingfriends.event.ActivityResult;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.ActivityWithBackground;
import com.ixtenix.talkingfriends.gui.BannerLocation;
import com.ixtenix.talkingfriends.gui.CommonSoftViews;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.PushNotificationsDialog;
import com.ixtenix.talkingfriends.gui.RewardedVideo;
import com.ixtenix.talkingfriends.gui.SplashView;
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs;
import com.ixtenix.talkingfriends.gui.options.GameOptionAction;
import com.ixtenix.talkingfriends.gui.options.GameOptionsHelper;
import com.ixtenix.talkingfriends.gui.view.PromoViewHelper;
import com.ixtenix.talkingfriends.gui.view.consent.ConsentDialog;
import com.ixtenix.talkingfriends.gui.view.consent.ConsentInitialDialog;
import com.ixtenix.talkingfriends.gui.view.recordermenu.RecorderMenuView;
import com.ixtenix.talkingfriends.gui.view.videosharinggallery.VideoSharingGalleryView;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.support.UserSupportController;
import com.ixtenix.talkingfriends.util.NavidadDebugUtil;
import com.ixtenix.talkingfriends.vca.VcaManager;
import com.ixtenix.util.FelisBillingPurchaseHelper;
import com.ixtenix.util.MessageQueue;
import com.ixtenix.util.NotifyMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainProxy extends AppCompatActivity implements ActivityWithBackground,
        NotifyMessage.DisplayProvider, ActivityCompat.OnRequestPermissionsResultCallback, OnNewsController,
        OnNewsPluginController, EventListener, RewardedVideo, PermissionsResultCallback,
        GridManager.OnGridDownloadedCallback, GridManager.OnGridReadyCallback, View.OnLayoutChangeListener,
        LifecycleOwner, DisplayObstructionsHelper.Observer {

    /**
     * Logical design size of 320 x 480 that calcRatio maps onto the screen to build
     * fixedScalingMatrix. It is copied into fixedWidth and fixedHeight, which can be changed per
     * instance.
     */
    public static final float DEFAULT_FIXED_WIDTH = 320.0f;
    public static final float DEFAULT_FIXED_HEIGHT = 480.0f;
    static final String TAG = MainProxy.class.getName();
    public static final int REC_TIME = 45000;
    public static final int MICROPHONE_PERMISSION_REQUEST = 194;
    public static final int STORAGE_PERMISSION_REQUEST = 195;
    public static boolean shouldUseShortSide;
    protected static boolean useOnlyAuxAnims;
    protected static boolean downloadAssets = true;
    /**
     * Preferences key counting launches. It is incremented once per full onCreate and read back by
     * getAppStartedCount.
     */
    private static final String PREF_APP_STARTED_COUNT = "appStartedCount";
    /**
     * 1024 x 1024 = 1048576 bits per second, returned by getMPEG4BitRate.
     */
    private static final int ONE_MBIT_PER_SECOND = 1048576;
    /**
     * Passed to the application settings in postCreate as the effective sampling rate, in Hz.
     */
    private static final int EFFECTIVE_SAMPLING_RATE = 44100;
    /**
     * Static counter advanced by incInstanceCount. onCreate and onDestroy skip most of their work
     * when this instance's number is above 1.
     */
    private static int instanceCount;
    /**
     * Handler on a single background looper, created once in the static block and shared by every
     * instance, so background compositions run one after another and never in parallel.
     */
    private static final Handler execHandler;

    /**
     * Shared by all instances. stop() halts its processing.
     */
    public static MessageQueue messageQueue = new MessageQueue();

    private final EventBus eventBus = EventBus.getInstance();

    /**
     * Stays 0 unless incInstanceCount runs, so an uncounted instance passes the same checks as the
     * first one.
     */
    private int instanceNumber;

    protected void incInstanceCount() {
        // Pre-increment on the static counter, so the first call gives 1 and the second gives 2.
        instanceNumber = ++instanceCount;
    }

    protected int getInstanceNumber() {
        return instanceNumber;
    }

    protected IapPackManager iapPackManager;

    protected GameOptionsHelper gameOptionsHelper;
    private GridManager gridManager;
    protected GridSoftViewHelper gridViewHelper;

    @Deprecated
    protected LinkedList<ViewHandler> viewHandlers = new LinkedList<>();

    /**
     * Follows the Android lifecycle: true until onResume and set again in onPause. It starts true,
     * so no soft view can open before the first resume.
     */
    protected boolean paused = true;
    /**
     * True while the game is stopped under an overlay. softPause and softResume use it to turn
     * repeated calls into no-ops.
     */
    protected boolean appSoftPaused = false;
    /**
     * Nothing in this class sets this to true. Until a subclass does, checkAndOpenSoftView returns
     * null and onActivityResult ignores results.
     */
    protected boolean started = false;

    protected boolean landscape = false;
    protected BannerLocation bannerLocation = BannerLocation.TOP;

    private Handler uiHandler;
    /**
     * Last height reported to listeners, so they are notified only on a real change. 0 matches a
     * hidden banner.
     */
    private int previousBannerHeightInPx = 0;

    protected FelisBilling felisBilling = FelisBilling.INSTANCE;
    public Inventory inventory;

    /**
     * Extra containers added with registerViewContainer. getViewContainers returns them after the
     * content root.
     */
    private final LinkedList<ViewGroup> viewContainers = new LinkedList<>();
    private final List<PermissionsResultCallback> permissionsResultListeners = new LinkedList<>();
    /**
     * While true, showBanners returns without showing anything.
     */
    private boolean isGameWallVisible = false;

    /**
     * Checked on every onResume: while false, underSplashInitialization runs again. Nothing in
     * this class sets it.
     */
    public AtomicBoolean underSplashInitializationExecuted = new AtomicBoolean(false);
    /**
     * Set by showSplash and cleared by hideSplash. While true, showBanners does nothing.
     */
    public AtomicBoolean isSplashShown = new AtomicBoolean(false);

    private boolean isBackgroundVisible;

    /**
     * Layout ids for optional views. A null id makes initParentViews skip that view.
     */
    protected Integer includeGridRid;
    protected Integer includeInfoRid;
    protected Integer includeInterstitialRid;
    protected Integer includeNewsHtmlRid;
    protected Integer includeNewsRid;
    protected Integer includeRecorderMenuRid;
    protected Integer includeVideoSharingGalleryRid;

    protected O7InterstitialViewHelper o7InterstitialViewHelper;
    protected RecorderMenuView recorderMenuView;
    protected PromoViewHelper promo;
    protected VideoSharingGalleryView videoSharingGalleryView;
    private VideoGallery videoGallery;
    private ViewGroup softViewPlaceholder;
    protected VcaManager vcaManager;
    protected AddOnManager addOnManager;
    protected UserSupportController userSupportController;
    private NewsPlugin newsPlugin; // News plugin for managing auto and manual news
    protected PromoGridButtonController promoGridButtonController; // Controller for the promo button
    private PushNotifications pushNotifications;
    private PushNotificationsDialog pushNotificationsDialog;

    protected CommonDialogManager dialogManager;
    /**
     * Fetched lazily from DisplayObstructionsHelper in adjustInsets and replaced whenever
     * onSafeAreaChanged reports a new area.
     */
    protected DisplaySafeArea safeArea = null;
    /**
     * Set and cleared by the rewarded-ad callbacks, and cleared again just before an ad is shown.
     * loadRewardedVideo skips loading while it is true.
     */
    private boolean isRewardedVideoLoaded = false;
    private boolean isNativeAdLoaded = false;
    /**
     * Once true, loadProducts does nothing.
     */
    public boolean productsLoaded = false;
    /**
     * Debug overlay view returned on each onResume. adjustInsets positions it against the safe
     * area.
     */
    private ViewGroup adViewGroup;

    /**
     * Local switches that startEngine checks, together with the state manager, before starting the
     * listener or acquiring the microphone.
     */
    protected boolean shouldStartListening = true;
    protected boolean shouldAcquireMicrophone = true;

    private double framesToCutAdjustFactor = 0.9;

    static {
        // One named thread whose looper backs execHandler for the life of the process. It is never
        // quit here.
        HandlerThread handlerThread = new HandlerThread("BgndImageThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        execHandler = new Handler(looper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and the safe-area observer are set up before the instance check, so
        // every instance gets them. onDestroy removes the observer.
        DisplayObstructionsHelper.onWindowFeaturesSetup(this,getRootView());
        DisplayObstructionsHelper.registerSafeAreaObserver(this);
        started = false;

        // Later instances keep only the window setup above and skip all shared initialization.
        if (instanceNumber > 1) {
            // already started
            return;
        }

        // A failure to create the external files directory is only logged, and startup continues.
        try {
            File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                externalFilesDir.mkdirs();
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Failed creating externalFilesDir", ex);
        }

        PushHandler.checkToken(getApplicationContext());
        DebugUtils.showAllConfigurationToasts(this);

        // The build type picks the logger: values up to 1 enable the writable logger, and anything
        // higher disables logging.
        final int buildType = AppConfig.getO7BuildType();

        if (buildType <= 1) {
            Logger.toggleWritableLogger(this, true);
        } else {
            Logger.disableLogging();
        }

        incAppStartedCount();

        Util.mainThread = Thread.currentThread();

        // A Handler created without a looper binds to the current, main thread, so work posted to
        // it runs on the UI looper.
        uiHandler = new Handler();
        // the engine's threads hand their GUI work (next-draw runners, finished actions) to it
        Engine.getEngine().runGUIOnUIThread(uiHandler);
        // The application context is captured for the posted task because it outlives this
        // activity.
        final Context context = getApplicationContext();
        HandlerFactory.createHandler("MoveFromPreferences").post(new Runnable() {
            @Override
            public void run() {
                TalkingFriendsApplication.prefToData(context, "grid.addOnList");
                TalkingFriendsApplication.prefToData(context, "grid.addOnListH");
                TalkingFriendsApplication.prefToData(context, "videoLists");

                TalkingFriendsApplication.prefToData(context, "videoLists");
            }
        });

        TalkingFriendsApplication.setMainActivity(this);

        // Deep links are dispatched by URI host. For purchase, exactly one path segment names what
        // to buy. With a dash it is split at the first dash, so a-b-c becomes a and b-c; without a
        // dash it is passed whole. Any other number of segments opens the purchase screen.
        FunNetworks.setOpenTalkingAppLinkInterface(link -> {
            if (link == null) return;
            Uri uri = Uri.parse(link);
            if (uri == null) return;
            String host = uri.getHost();
            if (host == null) return;
            List<String> pathSegments = uri.getPathSegments();
            if (host.equals("purchase")) {
                if (pathSegments != null && pathSegments.size() == 1) {
                    String scheme = pathSegments.get(0);
                    // A failed purchase call is logged and the link is otherwise dropped.
                    try {
                        if (scheme.contains("-")) {
                            FelisBillingPurchaseHelper.purchase(this, felisBilling, scheme.substring(0, scheme.indexOf("-")), scheme.substring(scheme.indexOf("-") + 1));
                        } else {
                            FelisBillingPurchaseHelper.purchase(this, felisBilling, scheme);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "Purchase failed", e);
                    }
                } else {
                    openPurchaseScreen();
                }
            } else if (host.equals("info")) {
                // The info view opens before the sub-page is chosen, so a link with no segment
                // just shows it. The open itself does nothing unless the activity is started,
                // resumed and not soft-paused.
                checkAndOpenSoftView(CommonSoftViews.INFO);
                if (pathSegments == null || pathSegments.size() < 1) return;
                String info = pathSegments.get(0);
                if (info == null) return;
                if (gameOptionsHelper == null) return;
                if (info.equals("web") && gameOptionsHelper.getState().getWebsiteUrl() != null) {
                    gameOptionsHelper.getUiStateManager().fireAction(new GameOptionAction.ClickWebsite(getString(R.string.info_web_button_website), gameOptionsHelper.getState().getWebsiteUrl()));
                } else if (info.equals("howtoplay")) {
                    gameOptionsHelper.getUiStateManager().fireAction(new GameOptionAction.ClickHowToPlay(getString(R.string.info_web_button_how_to_play), gameOptionsHelper.getState().getHowToPlayUrl()));
                } else if (info.equals("copyright") || info.equals("third-party-technology")) {
                    GameOptionAction.ClickCopyright clickCopyright = new GameOptionAction.ClickCopyright(null, gameOptionsHelper.getState().getCopyrightUrl());
                    gameOptionsHelper.getUiStateManager().fireAction(clickCopyright);
                } else if (info.equals("privacy")) {
                    GameOptionAction.ClickPrivacyPolicy action = new GameOptionAction.ClickPrivacyPolicy(gameOptionsHelper.getState().getPrivacyPolicyUrl());
                    gameOptionsHelper.getUiStateManager().fireAction(action);
                } else if (info.equals("eula-android") || info.equals("eula") || info.equals("contact")) {
                    GameOptionAction.ClickEula clickEula = new GameOptionAction.ClickEula(gameOptionsHelper.getState().getEulaUrl());
                    gameOptionsHelper.getUiStateManager().fireAction(clickEula);
                } else if (info.equals("useragreement")) {
                    GameOptionAction.Clickuseragreement clickuseragreement = new GameOptionAction.Clickuseragreement(getString(R.string.legal_terms), gameOptionsHelper.getState().getUseragreementUrl());
                    gameOptionsHelper.getUiStateManager().fireAction(clickuseragreement);
                }
            }
        });

        // Session tracking and the ad inventory are set up before the splash is shown and the
        // first interstitial is requested. An inventory already assigned to the public field is
        // kept.
        legacySessionTracker = new LegacySessionTracker(this);
        FelisCore.getSession().startTracking();
        if (inventory == null) {
            inventory = FelisInventory.getInstance(this);
        }
        inventory.getAdProviderService().addExternalSdkFactory(new InterstitialCrosspromoFactory());
        ChinaAdProvider.getInstance().initializeProviders(inventory);
        loadInterstitial();
        showSplash();
        // Must exist before anything calls notifyBannerHeightChangeListeners or
        // addOnBannerHeightChangeListener.
        onBannerHeightChangeListeners = new LinkedList<>();
        newsPlugin = new NewsPlugin(this);

        // The asset list is read before postCreate installs the application settings.
        loadAssetList();
        videoGallery = new VideoGallery(getActivity(), videoGalleryCallback);

        postCreate();
        // Both billing listeners are added here and removed in onDestroy; they are the same field
        // objects in both places.
        felisBilling.addOnPaidUserChangedListener(paidUserChangedListener);
        felisBilling.addOnPurchaseUpdatedListener(purchaseUpdatedListener);
        // onEvent handles these three event types.
        eventBus.addListener(CommonEvents.NEWS_READY, this);
        eventBus.addListener(CommonEvents.MANUAL_NEWS_BUTTON_READY, this);
        eventBus.addListener(CommonEvents.AGEGATE_STATE_CHANGED, this);
        gridManager = new GridManager(this, 0);
        // The dialog manager comes from the subclass and must exist before the push dialog is
        // attached to it.
        dialogManager = initializeDialogManager();
        pushNotificationsDialog = new PushNotificationsDialog(this);
        pushNotifications = new PushNotifications(this);
        dialogManager.setPushNotificationsDialog(pushNotificationsDialog);
        pushNotificationsDialog.countAppStarts();
        // Push opt-in stays on if either the old notifications checkbox or the stored opt-in is
        // true. It is turned off only when both are false.
        boolean defaultPushSubscription = getPushSubscriptionCheckbox(context) || PushHandler.isUserOptedInPushNotifications(context);
        PushHandler.toggleUserOptedInPushNotifications(context, defaultPushSubscription);

        // Any change in system UI visibility re-enters immersive mode.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> Util.enableImmersiveMode(getActivity()));

        permissionController = new PermissionController(this, 2, 1, this);
        userSupportController = new UserSupportController(this);
    }

    /**
     * Registers a products-loaded listener and requests the products from obtainIAPs until the
     * first load completes. When products arrive, the flag is set, then the subclass hook runs,
     * unrewarded purchases are awarded and purchased items are confirmed, in that order. A null
     * product list requests nothing.
     */
    public void loadProducts() {
        if (!productsLoaded) {
            felisBilling.addOnProductsLoadedListener(products -> {
                productsLoaded = true;
                productsLoaded(products);
                awardUserForUnrewardedPurchases(products);
                confirmPurchases(products);
            });
            List<InAppProduct> products = obtainIAPs();
            if (products != null) {
                felisBilling.loadProducts(products);
            }
        }
    }

    /**
     * Confirms only products whose purchase is in the Purchased state. Products with no purchase,
     * or a purchase in any other state, are left alone.
     */
    public void confirmPurchases(List<? extends StoreInAppProduct> products) {
        for (StoreInAppProduct storeInAppProduct : products) {
            Purchase purchase = storeInAppProduct.getPurchase();
            if (purchase != null && purchase.getState() == Purchase.PurchaseState.Purchased) {
                felisBilling.confirmPurchase(storeInAppProduct);
            }
        }
    }

    public abstract void awardUserForUnrewardedPurchases(List<? extends StoreInAppProduct> products);

    public abstract void productsLoaded(List<? extends StoreInAppProduct> products);

    /**
     * Reads the boolean notifications key from the default shared preferences, false when absent.
     */
    private boolean getPushSubscriptionCheckbox(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifications", false);
    }

    public PushNotificationsDialog getPushNotificationsDialog() {
        return pushNotificationsDialog;
    }

    public PushNotifications getPushNotifications() {
        return pushNotifications;
    }

    /**
     * Fills origWidth, imgWidth and the engine's static image size from the sample image.
     */
    protected void onCreateExit() {
        setupImgDim();
    }


    public IapPackManager getIapPackManager() {
        return iapPackManager;
    }

    /**
     * A nonzero value suppresses the options menu. Nothing in this class changes it.
     */
    private int nMenuDisabled;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (nMenuDisabled > 0) {
            return false;
        }
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.settings, menu);
        return true;
    }

    protected abstract View getRootView();

    /**
     * Requires initParentViews to have created the recorder menu, which happens only when
     * includeRecorderMenuRid is set.
     */
    public void showRecorderMenu() {
        recorderMenuView.showView();
    }

    /**
     * The base class has no listener loop and returns null.
     */
    public Listener.ListenerLoop getListenerLoop() {
        return null;
    }

    @Deprecated
    public void hardResume() {
        softResume();
    }

    @Deprecated
    public void registerViewHandler(ViewHandler handler) {
        // Duplicate registrations are ignored.
        synchronized (viewHandlers) {
            if (!viewHandlers.contains(handler)) {
                viewHandlers.add(handler);
            }
        }
    }

    @Deprecated
    public void unregisterViewHandler(ViewHandler handler) {
        synchronized (viewHandlers) {
            viewHandlers.remove(handler);
        }
    }

    public boolean useOnlyAuxAnims() {
        return useOnlyAuxAnims;
    }

    /**
     * Reads only the header of the sample animation image: inJustDecodeBounds fills outWidth and
     * outHeight without allocating pixels, and inScaled false keeps those sizes free of density
     * scaling. The stream is closed even if decoding throws. An IOException from opening it
     * propagates to the caller.
     */
    private BitmapFactory.Options getImgDim() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inJustDecodeBounds = true;
        InputStream is = com.ixtenix.util.Util.getAssetInputStream(TalkingFriendsApplication.getSdCardAssetsDir(), TalkingFriendsApplication.getAppAssets(), "animations/" + TalkingFriendsApplication.getSampleImage());
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
        return options;
    }

    //Set up image size as original aspect ratio of splash screen
    public void setupImgDim() {
        //get image dimension
        try {
            // On any failure the earlier sizes are kept and only an error is logged.
            BitmapFactory.Options options = getImgDim();
            origWidth = options.outWidth;
            origHeight = options.outHeight;

            //for touch zones
            imgWidth = origWidth;
            imgHeight = origHeight;
            // Engine.imageWidth and imageHeight are static. calcRatio reads them back and calls
            // this method only while imageWidth is still 0.
            Engine.imageWidth = (int) imgWidth;
            Engine.imageHeight = (int) imgHeight;

        } catch (Exception e) {
            Logger.error(TAG, "Couldn't get splashScreen asset, calculating and showing touchzones may be affected", e);
        }
    }

    /**
     * Derives every layout ratio and matrix for a view of width x height from the sample image
     * size and the design size. The first pass fits the image: a device that is relatively
     * narrower than the image is scaled by height and centred horizontally, otherwise by width and
     * centred vertically. Example: a 640x960 image on 1080x1920 gives 0.5625 < 0.667, so the ratio
     * is 1920/960 = 2.0 and leftMarginDelta = (1080 - 1280) / 2 = -100, cropping 100 px on each
     * side.
     */
    public void calcRatio(int width, int height) {
        // Must run on the UI thread.
        Util.ensureUiThread();

        // A zero size means layout has not happened yet, so the previous values are kept.
        if (width == 0 || height == 0) {
            return;
        }

        File selectedDir = TalkingFriendsApplication.getSdCardAssetsDir();
        File sdDir = new File(selectedDir, ".sd");

        // Without a .sd directory in the selected assets folder and without internal assets there
        // is nothing to measure, so every ratio keeps its old value.
        if (!sdDir.exists() && !TalkingFriendsApplication.internalAssets) {
            return;
        }

        //Set up image size as original aspect ratio of splash screen
        if (Engine.imageWidth == 0) {
            setupImgDim();
        }
        origWidth = Engine.imageWidth;
        origHeight = Engine.imageHeight;

        // Density comes from the real display, but the pixel size is replaced by the view size
        // passed in.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.widthPixels = width;
        metrics.heightPixels = height;

        // scaleFactor comes from a string resource. scaledRatio multiplies it by the screen
        // density.
        scaleFactor = getScaleFactor();
        scaledRatio = metrics.density * scaleFactor;

        // staticRatio maps design units to image pixels: a 640-wide image over the 320 design
        // width gives 2.0.
        staticRatio = origWidth / fixedWidth;
        staticScalingMatrix = new Matrix();
        staticScalingMatrix.preScale(staticRatio, staticRatio);

        float imageAspectRatio = origWidth / origHeight;
        float deviceAspectRatio = (float) metrics.widthPixels / (float) metrics.heightPixels;

        if (deviceAspectRatio < imageAspectRatio) {
            imgRatio = centredScaledRatio = (float) metrics.heightPixels / (float) origHeight;
            fixedRatio = (float) metrics.heightPixels / (float) fixedHeight;
            // In the 640x960 example, fixedRatio = 1920/480 = 4.0 and origVsFixedRatio = 960/480 =
            // 2.0. The un-normalised margins keep these first-pass values.
            origVsFixedRatio = origHeight / fixedHeight;
            leftMarginDelta = (metrics.widthPixels - centredScaledRatio * origWidth) / 2.0f;
            topMarginDelta = 0.0f;
            unNormalisedLeftMarginDelta = leftMarginDelta;
            unNormalisedTopMarginDelta = topMarginDelta;
        } else {
            imgRatio = centredScaledRatio = (float) metrics.widthPixels / (float) origWidth;
            fixedRatio = (float) metrics.widthPixels / (float) fixedWidth;
            origVsFixedRatio = origWidth / fixedWidth;
            topMarginDelta = (metrics.heightPixels - centredScaledRatio * origHeight) / 2.0f;
            leftMarginDelta = 0.0f;
            unNormalisedLeftMarginDelta = leftMarginDelta;
            unNormalisedTopMarginDelta = topMarginDelta;
        }

        // scalingMatrix maps image pixels to the screen, including the centring offset truncated
        // to whole pixels. origScalingMatrix keeps the same scale without the offset.
        scalingMatrix = new Matrix();
        scalingMatrix.preScale(centredScaledRatio, centredScaledRatio);
        origScalingMatrix = new Matrix(scalingMatrix);
        scalingMatrix.postTranslate((int) leftMarginDelta, (int) (topMarginDelta));

        // After this, origWidth and origHeight hold the design size, not the image size. The
        // second pass reuses the image aspect comparison and recomputes, with rounding, only the
        // margin on the scaled axis; the other margin keeps its first-pass zero. Example: 320x480
        // on 1080x1920 gives ratio 4.0 and leftMarginDelta = round((1080 - 1280) / 2) = -100.
        origWidth = fixedWidth;
        origHeight = fixedHeight;

        if (deviceAspectRatio < imageAspectRatio) {
            centredScaledRatio = (float) metrics.heightPixels / (float) origHeight;
            leftMarginDelta = Math.round((metrics.widthPixels - centredScaledRatio * origWidth) / 2.0f);
        } else {
            centredScaledRatio = (float) metrics.widthPixels / (float) origWidth;
            topMarginDelta = Math.round((metrics.heightPixels - centredScaledRatio * origHeight) / 2.0f);
        }

        // fixedScalingMatrix maps design units to screen pixels using the second-pass ratio and
        // margins.
        fixedScalingMatrix = new Matrix();
        fixedScalingMatrix.preScale(centredScaledRatio, centredScaledRatio);
        fixedScalingMatrix.postTranslate(leftMarginDelta, topMarginDelta);

        // Hook for subclasses, called once every value above is set.
        setupSurfaceView();
    }

    protected void setupSurfaceView() {
    }

    public void openVideoGallery() {
        // Offline users get the no-connection dialog instead of the gallery.
        if (!com.ixtenix.util.Util.isOnline(getBaseContext())) {
            checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_MAIN);
        } else {
            videoGallery.openVideoGallery(null, videoGalleryCallback);
        }
    }

    /**
     * Both gallery callbacks are posted to the main thread. Start hides banners and soft-pauses;
     * finish shows banners and resumes.
     */
    VideoGalleryCallback videoGalleryCallback = new VideoGalleryCallback() {
        @Override
        public void onVideoGalleryStart(VideoGalleryTracker.Type type) {
            Util.postOnMainThread(() -> {
                hideBanners();
                softPause();
            });
        }

        @Override
        public void onVideoGalleryFinish(VideoGalleryTracker.Type type) {
            Util.postOnMainThread(() -> {
                showBanners();
                softResume();
            });
        }

        @Override
        public void onVideoGalleryCanceled() {
        }
    };

    /**
     * Listeners are called in registration order by onPermissionsResult and are never removed
     * here.
     */
    public void addOnRequestPermissionsResultListener(PermissionsResultCallback callback) {
        permissionsResultListeners.add(callback);
    }

    /**
     * Volatile so that a write from another thread is seen by onResume.
     */
    private volatile boolean hideAdsNextResume = false;
    private volatile boolean newsOpened = false;

    /**
     * Skips showing banners on the next onResume only; the flag is cleared there.
     */
    public void hideAdsNextResume() {
        hideAdsNextResume = true;
    }

    PermissionController permissionController;

    public PermissionController getPermissionController() {
        return permissionController;
    }

    @Override
    public void onPermissionsResult(Permission permission, boolean granted) {
        if (permission.equals(Permission.WRITE_EXTERNAL_STORAGE)) {
            if (recorderMenuView != null) {
                recorderMenuView.onWriteExternalStoragePermissionResult(granted);
            }
        }
        for (PermissionsResultCallback callback : permissionsResultListeners) {
            callback.onPermissionsResult(permission, granted);
        }
    }

    protected GameOptionsHelper createGameOptionsHelper() {
        Logger.verbose("Create GameOptionsHelper with bannerLocation: " + bannerLocation.name());
        return new GameOptionsHelper(this, bannerLocation);
    }

    /**
     * Creates and initializes the options helper that resolveSoftView returns for the INFO id.
     */
    protected void initGameOptions() {
        gameOptionsHelper = createGameOptionsHelper();
        gameOptionsHelper.initWithDefaults();
    }

    protected void initParentViews(boolean optionsMenuSupport) {
        initParentViews(optionsMenuSupport, null);
    }

    protected void initParentViews(boolean optionsMenuSupport, String elementId) {
        initParentViews(optionsMenuSupport, elementId, null);
    }

    public Integer getIncludeInterstitialRid() {
        return includeInterstitialRid;
    }

    protected void videoGalleryHidden() {
        showInterstitial("MediaGallery","Home");
    }

    protected void recorderMenuHidden() {
        showInterstitial("ShareVideo","Home");
    }

    protected void infoViewHidden() {
        showInterstitial("About","Home");
    }

    /**
     * Builds the options helper and, when their layout ids are set, the recorder menu and the
     * video sharing gallery. Each view's hide is wrapped so closing it requests an interstitial
     * for the transition back to Home. htmlElementId and htmlSectionClass are not used here.
     */
    protected void initParentViews(boolean optionsMenuSupport, String htmlElementId, String htmlSectionClass) {
        initGameOptions();
        if (includeRecorderMenuRid != null) {
            recorderMenuView = new RecorderMenuView(this, includeRecorderMenuRid, this.landscape, this.bannerLocation) {
                @Override
                protected synchronized boolean hideViewInternal() {
                    // The base hide runs first, so the view is gone before the interstitial is
                    // requested.
                    boolean result = super.hideViewInternal();
                    recorderMenuHidden();
                    return result;
                }
            };
        }

        if (includeVideoSharingGalleryRid != null) {
            videoSharingGalleryView = new VideoSharingGalleryView(this, includeVideoSharingGalleryRid) {
                @Override
                protected synchronized boolean hideViewInternal() {
                    boolean result = super.hideViewInternal();
                    videoGalleryHidden();
                    return result;
                }
            };
        }
    }

    /**
     * These overloads differ only in which optional arguments are passed as null.
     */
    protected void createPromoView(int includePromoRid, String[] htmlElementIds, int[] imgRids, String imgLabel) {
        promo = new PromoViewHelper(this, includePromoRid, htmlElementIds, imgRids, imgLabel, null, null, null);
    }

    protected void createPromoView(int includePromoRid, String[] htmlElementIds, int[] imgRids, String imgLabel, String link) {
        promo = new PromoViewHelper(this, includePromoRid, htmlElementIds, imgRids, imgLabel, link, null, null);
    }

    protected void createPromoView(int includePromoRid, String[] htmlElementIds, int[] imgRids, String imgLabel, String link, String htmlSectionClass) {
        promo = new PromoViewHelper(this, includePromoRid, htmlElementIds, imgRids, imgLabel, link, htmlSectionClass, null);
    }

    protected void createPromoView(int includePromoRid, String[] htmlElementIds, int[] imgRids, String imgLabel, String link, String htmlSectionClass, String imgLabelHtmlElementId) {
        promo = new PromoViewHelper(this, includePromoRid, htmlElementIds, imgRids, imgLabel, link, htmlSectionClass, imgLabelHtmlElementId);
    }

    public void startEngine() {
        startEngine(true, true, true);
    }

    /**
     * Starts the engine, optionally primes the sound player, then acquires the microphone and
     * starts listening. The microphone steps run only when record-audio permission is granted, the
     * state manager asks for the microphone, and both the argument and the matching field allow
     * it. engineStarted fires only when begin() returns true.
     */
    public void startEngine(boolean startListening, boolean initSound, boolean acquireMic) {
        if (Engine.getEngine().begin()) {
            Logger.debug("==1420==", "startEngine");
            engineStarted();
        }

        if (initSound) {
            Engine.getEngine().initSoundPlayer();

            // play a short silent sound
            final AddOnLessAnimation animation = new AddOnLessAnimation() {
            };
            // 1600 samples left at their default of zero, played once as silence.
            short[] bufferU = new short[4 * 400];
            animation.playSound(new WavSound(bufferU));
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return; // permission for microphone is required to acquire microphone and start listening
        }

        final StateManager sm = getStateManager();
        if (sm.shouldAcquireMicrophone()) {
            if (acquireMic && shouldAcquireMicrophone) {
                Engine.getEngine().acquireMicrophone();
            }
            if (startListening && shouldStartListening) {
                Engine.getEngine().initListener();
            }
        }
    }

    public void stopEngine() {
        stopEngine(true);
    }

    /**
     * The microphone is released before the engine stops. engineStopped fires only when stop()
     * returns true.
     */
    public void stopEngine(boolean releaseMic) {
        if (releaseMic) {
            Engine.getEngine().releaseMicrophone();
        }
        if (Engine.getEngine().stop()) {
            Logger.debug("==1420==", "stopEngine");
            engineStopped();
        }
    }

    protected void engineStarted() {
    }

    protected void engineStopped() {
    }

    @Deprecated
    protected boolean onResumeHandlers() {
        // Calls every handler on a snapshot of the list. &= does not short-circuit, so one false
        // result does not skip later handlers. The result is true only if every handler returned
        // true, and true for an empty list.
        boolean result = true;
        synchronized (viewHandlers) {
            LinkedList<ViewHandler> viewHandlers = new LinkedList<>(this.viewHandlers);
            for (ViewHandler viewHandler : viewHandlers) {
                result &= viewHandler.onResume();
            }
        }
        Logger.debug("returning = " + result);
        return result;
    }

    @Deprecated
    protected boolean onPauseHandlers() {
        boolean result = true;
        synchronized (viewHandlers) {
            LinkedList<ViewHandler> viewHandlers = new LinkedList<>(this.viewHandlers);
            for (ViewHandler viewHandler : viewHandlers) {
                result &= viewHandler.onPause();
            }
        }
        Logger.debug("returning = " + result);
        return result;
    }

    @Deprecated
    protected boolean onActivityResultHandlers(int requestCode, int resultCode, Intent data) {
        boolean result = true;
        synchronized (viewHandlers) {
            LinkedList<ViewHandler> viewHandlers = new LinkedList<>(this.viewHandlers);
            for (ViewHandler viewHandler : viewHandlers) {
                result &= viewHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
        Logger.debug("returning = " + result);
        return result;
    }

    @Deprecated
    protected boolean onBackPressedHandlers() {
        boolean result = true;
        synchronized (viewHandlers) {
            LinkedList<ViewHandler> viewHandlers = new LinkedList<>(this.viewHandlers);
            for (ViewHandler viewHandler : viewHandlers) {
                result &= viewHandler.onBackPressed();
            }
        }
        Logger.debug("returning = " + result);
        return result;
    }

    @Deprecated
    protected boolean anyHandlerViewVisible() {
        // Returns at the first visible handler view, and false for an empty list.
        synchronized (viewHandlers) {
            LinkedList<ViewHandler> viewHandlers = new LinkedList<>(this.viewHandlers);
            for (ViewHandler viewHandler : viewHandlers) {
                if (viewHandler.isViewVisible()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Does nothing unless soft-paused. Restarts the engine, unblocks the state manager and
     * restarts the current state if there is one.
     */
    public void softResume() {
        Util.ensureUiThread();

        if (!appSoftPaused) {
            Logger.debug("already running");
            return;
        }

        appSoftPaused = false;

        startEngine();
        getStateManager().unblock();
        if (getStateManager().getCurrentState() != null) {
            getStateManager().start(-2);
        }
    }

    /**
     * Same restart as softResume but without the soft-paused check. It therefore still works after
     * checkAndCloseSoftView has cleared the flag while the activity was in the background.
     */
    public void start() {
        Util.ensureUiThread();
        appSoftPaused = false;
        startEngine();
        getStateManager().unblock();
        if (getStateManager().getCurrentState() != null) {
            getStateManager().start(-2);
        }
    }

    /**
     * The state manager is stopped and blocked first, so no state runs while the engine stops.
     * stopEngine(false) keeps the microphone, and a dimmed snapshot of the last frames is shown as
     * the background.
     */
    public void softPause() {
        Util.ensureUiThread();
        if (appSoftPaused) {
            Logger.debug("already paused");
            return;
        }
        appSoftPaused = true;
        Logger.debug("" + this);

        getStateManager().stop();
        getStateManager().block();
        stopEngine(false);
        setupBackground(true);

        afterSoftPause();
    }

    protected void afterSoftPause() {
    }

    /**
     * When not soft-paused, does what softPause would and also stops the shared message queue. The
     * engine always stops, and here the microphone is released too.
     */
    public void stop() {
        Logger.debug("" + this);
        if (!appSoftPaused) {
            getStateManager().stop();
            messageQueue.stopProcessing();
            getStateManager().block();
            setupBackground(true);
        }
        stopEngine(true);
    }


    /**
     * An exception thrown while dispatching a touch is logged, and the event is reported as
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            return true;
        }
    }

    protected void hideBackground() {
        TalkingFriendsApplication.getBackgroundView().setVisibility(View.GONE);
    }

    /**
     * Composes the engine's last frames on the background thread, then sets the image, makes the
     * view visible and marks the background visible on the UI thread.
     */
    public void setupBackground(boolean showPanels) {
        execHandler.post(() -> {
            final List<BitmapProxy> bitmaps = Engine.getEngine().getLastBmps();
            final Bitmap bm = setupBackground(bitmaps, showPanels);
            runOnUiThread(() -> {
                TalkingFriendsApplication.getBackgroundView().setImageBitmap(bm);
                TalkingFriendsApplication.getBackgroundView().setVisibility(View.VISIBLE);
                setBackgroundVisible(true);
            });
        });
    }

    /**
     * Single-bitmap variant: always dimmed, and the view's visibility and the visible flag are
     * left unchanged.
     */
    public void setupBackground(final BitmapProxy bitmap) {
        execHandler.post(() -> {
            List<BitmapProxy> bitmapList = new ArrayList<>(1);
            bitmapList.add(bitmap);
            final Bitmap bm = setupBackground(bitmapList, true);
            runOnUiThread(() -> TalkingFriendsApplication.getBackgroundView().setImageBitmap(bm));
        });
    }

    /**
     * Returns null on an IOException, so setupBackground skips that layer.
     */
    protected Bitmap getBackgroundBitmap(BitmapProxy bitmapProxy) {
        try {
            return bitmapProxy.loadBitmap(this, true);
        } catch (IOException e) {
            final String errMsg = "Cannot load bitmap from " + bitmapProxy.getFilename() + "\n" + e.getMessage();
            Logger.warning(errMsg);
            return null;
        }
    }

    /**
     * Reused between compositions and replaced only when the canvas size changes.
     */
    protected Bitmap backgroundBitmap;

    /**
     * When positive, these override the engine's canvas size in setupBackground.
     */
    protected int currCanvasWidth;
    protected int currCanvasHeight;

    /**
     * The soft view opened last by checkAndOpenSoftView. Set to null by checkAndCloseSoftView.
     */
    protected SoftViewHelper shownSoftView;

    /**
     * calcRatio first stores the image size here, then overwrites it with the design size.
     */
    public float origWidth;
    public float origHeight;

    /**
     * Sample image size in pixels, set by setupImgDim. setupBackground uses imgHeight to scale
     * low-resolution layers up.
     */
    public float imgWidth;
    public float imgHeight;
    /**
     * Outputs of calcRatio, read through these public fields: the ratios and margins of the last
     * fit, plus matrices for image pixels to screen (scalingMatrix), design units to image pixels
     * (staticScalingMatrix) and design units to screen (fixedScalingMatrix).
     */
    public float staticRatio;
    public float centredScaledRatio;
    public float scaleFactor;
    public float scaledRatio;
    public float fixedRatio;
    public float imgRatio;
    public float origVsFixedRatio;
    public float leftMarginDelta;
    public float topMarginDelta;
    public float unNormalisedLeftMarginDelta;
    public float unNormalisedTopMarginDelta;
    /**
     * Design size, defaulting to 320 x 480.
     */
    public float fixedWidth = DEFAULT_FIXED_WIDTH;
    public float fixedHeight = DEFAULT_FIXED_HEIGHT;
    /**
     * When nonzero, setupBackground uses this as the layer height. It offsets the first layer by
     * heightOverrideDelta and later layers by heightOverrideAddOnDelta, both in image units before
     * scaling.
     */
    public int heightOverride;
    public int heightOverrideAddOnDelta;
    public int heightOverrideDelta;
    public DisplayMetrics metrics;
    public Matrix scalingMatrix;
    public Matrix staticScalingMatrix;
    public Matrix fixedScalingMatrix;

    public Matrix origScalingMatrix;

    /**
     * RGB_565 takes 2 bytes per pixel and has no alpha. Subclasses may return another config.
     */
    protected Bitmap.Config getBackgroundImageConfig() {
        return Bitmap.Config.RGB_565;
    }

    /**
     * Draws the given layers into the reused background bitmap and optionally darkens it. The fit
     * matrices are computed once, from the first layer that loads, and shared by all layers.
     * Returns null when the list is null or calcRatio has not yet set metrics.
     */
    public Bitmap setupBackground(List<BitmapProxy> bitmaps, boolean showPanels) {
        if (bitmaps == null) {
            return null;
        }
        if (metrics == null) {
            Logger.info("Quick fix - shouldn't happen");
            return null;
        }

        // The canvas size is the activity's own value when positive, otherwise the engine's.
        int curWidth = currCanvasWidth > 0 ? currCanvasWidth : Engine.getEngine().currCanvasWidth;
        int curHeight = currCanvasHeight > 0 ? currCanvasHeight : Engine.getEngine().currCanvasHeight;

        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(curWidth, curHeight, getBackgroundImageConfig());
        } else {
            // The old bitmap may still be on screen, so it is detached and recycled on the UI
            // thread before a bitmap of the new size is allocated. The monitor is held while
            // posting, so the runnable cannot notify until wait has released it. On the UI thread,
            // runOnUiThread runs the runnable at once and there is no wait.
            if (backgroundBitmap.getWidth() != curWidth || backgroundBitmap.getHeight() != curHeight) {
                final Object monitor = new Object();
                synchronized (monitor) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TalkingFriendsApplication.getBackgroundView().setImageBitmap(null);
                            backgroundBitmap.recycle();
                            synchronized (monitor) {
                                monitor.notify();
                            }
                        }
                    });
                    // Wait until the old bitmap has been detached and recycled on the UI thread
                    if (!Util.isUiThread()) {
                        try {
                            monitor.wait();
                        } catch (InterruptedException e) {
                            // Allocate a new bitmap anyway
                        }
                    }
                }
                backgroundBitmap = Bitmap.createBitmap(curWidth, curHeight, getBackgroundImageConfig());
            }
        }

        Bitmap bgBm = backgroundBitmap;
        Canvas bgCanvas = new Canvas(bgBm);
        // bgNum counts list positions, including layers that fail to load, so only the layer at
        // position one uses matrix1 and every other layer uses matrix2.
        int bgNum = 0;
        Matrix bgBitmapMatrix1 = null;
        Matrix bgBitmapMatrix2 = null;
        for (BitmapProxy bitmap : bitmaps) {

            bgNum++;

            final Bitmap bgImage = getBackgroundBitmap(bitmap);
            if (bgImage == null) {
                final String errMsg = "Cannot load bitmap from " + bitmap.getFilename();
                Logger.warning(TAG, errMsg);
                continue;
            }

            if (bgBitmapMatrix1 == null) {
                bgBitmapMatrix1 = new Matrix();
                bgBitmapMatrix2 = new Matrix();

                // A zero w or h on the proxy falls back to the decoded bitmap's own size.
                float xRatio = bitmap.w == 0 ? bgImage.getWidth() : bitmap.w;
                float yRatio = bitmap.h == 0 ? bgImage.getHeight() : bitmap.h;

                // A height override replaces the bitmap height
                if (heightOverride != 0) {
                    yRatio = heightOverride;
                }

                // The screen size is read from the main activity registered with the application,
                // not from this instance's metrics.
                DisplayMetrics metrics1 = TalkingFriendsApplication.getMainActivity().metrics;
                final float metricsWidth = metrics1.widthPixels;
                final float metricsHeight = metrics1.heightPixels;
                final float backgroundAspectRatio = metricsWidth / metricsHeight;
                final float imageAspectRatio = xRatio / yRatio;

                float scale;
                float moveLeft = 0f;
                float moveTop = 0f;
                // Check if wrong aspect ratio, then we adjust target and move by half the 'slack'
                if (backgroundAspectRatio < imageAspectRatio) {
                    scale = metricsHeight / yRatio;
                    moveLeft = (metricsWidth - xRatio * scale) / 2;
                } else {
                    scale = metricsWidth / xRatio;
                    moveTop = (metricsHeight - yRatio * scale) / 2;
                }

                // Subclasses can shift the vertical offset; the base returns it unchanged. The
                // shifted value is not used when a height override is set.
                moveTop = overrideTopMarginDelta(moveTop);

                final Matrix matrix1 = bgBitmapMatrix1;
                final Matrix matrix2 = bgBitmapMatrix2;
                matrix1.preScale(scale, scale);
                matrix2.preScale(scale, scale);

                // Both matrices share the scale and the horizontal offset. With a height override,
                // the vertical offset is the matching delta times scale, so a delta of 30 at scale
                // 2 moves the layer 60 px.
                matrix1.postTranslate(moveLeft, heightOverride == 0 ? moveTop : heightOverrideDelta * scale);
                matrix2.postTranslate(moveLeft, heightOverride == 0 ? moveTop : heightOverrideAddOnDelta * scale);
            }

            Matrix bgScaleRatioMatrix = bgNum == 1 ? bgBitmapMatrix1 : bgBitmapMatrix2;

            // If the bitmap specifies its own custom scaling matrix, use that instead
            if (bitmap.customMatrix != null) {
                bgScaleRatioMatrix = bitmap.customMatrix;
            }

            // Per-layer adjustments are made on a copy, so the shared matrices stay unchanged.
            // Points pass through them in this order: the scale-up, rPre, the xPre/yPre shift, the
            // base matrix, the x/y shift, then rPost, which also scales the x/y shift.
            Matrix bitmapMatrix = new Matrix(bgScaleRatioMatrix);
            bitmapMatrix.preTranslate(bitmap.xPre, bitmap.yPre);
            bitmapMatrix.postTranslate(bitmap.x, bitmap.y);

            bitmapMatrix.preScale(bitmap.rPre, bitmap.rPre);
            bitmapMatrix.postScale(bitmap.rPost, bitmap.rPost);

            // Lower resolution bitmaps are scaled up to full size
            if (bitmap.actualHeight != 0) {
                // Example: imgHeight 960 and actualHeight 480 give a pre-scale of 2.0.
                float scaleUp = imgHeight / (float) bitmap.actualHeight;
                bitmapMatrix.preScale(scaleUp, scaleUp);
            }

            bgCanvas.drawBitmap(bgImage, bitmapMatrix, null);
            // Only layers that allow recycling and are not cached are freed after drawing.
            if (bitmap.canRecycle && !bitmap.canCache) {
                bgImage.recycle();
            }
        }

        // Optional dimming(darkening effect)
        if (showPanels) {
            // Black at alpha 119 of 255 over the whole frame, about 47 percent darkening.
            bgCanvas.drawARGB(119, 0, 0, 0);
        }

        // Returns the shared bitmap itself, so the next composition draws into this same object.
        return backgroundBitmap;
    }


    /**
     * Recursively clears each background drawable's callback, then removes all children of every
     * group.
     */
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

    public Dialog checkAndOpenDialog(int id) {
        return checkAndOpenDialog(id, null);
    }

    public Dialog checkAndOpenDialog(int id, Dialog dialog) {
        // Delegates to the dialog manager created in onCreate.
        return dialogManager.checkAndOpenDialog(id, dialog);
    }

    public Dialog checkAndOpenRateThisAppDialog() {
        // Sets the recorder menu's resuming-from-in-app-review flag before the dialog opens. The
        // recorder menu must exist.
        recorderMenuView.setResumingFromInAppReview(true);
        return checkAndOpenDialog(CommonDialogs.RATE_THIS_APP_NOW);
    }

    public void checkAndCloseDialog(int id) {
        checkAndCloseDialog(id, null);
    }

    /**
     * A null dialogInterface is looked up among the shown dialogs, and nothing happens when none
     * is found. Errors from cancel are ignored, and the id is removed from the shown map either
     * way.
     */
    public final void checkAndCloseDialog(int id, DialogInterface dialogInterface) {
        Logger.debug("id: " + id);

        if (dialogInterface == null) {
            dialogInterface = dialogManager.getShownDialogs().get(id);
        }

        if (dialogInterface == null) {
            return;
        }

        try {
            dialogInterface.cancel();
        } catch (Throwable t) {
        }

        dialogManager.getShownDialogs().remove(id);
    }

    public void onDialogAnswered(int id) {
        dialogManager.onDialogAnswered(id);
    }

    public void onDialogCanceled(int id) {
        dialogManager.onDialogCanceled(id);
    }

    /**
     * Repeats until the shown map is empty. Each pass closes the first id, which
     * checkAndCloseDialog removes from the map.
     */
    protected final void closeAllDialogs() {
        Logger.debug("" + this);
        if (dialogManager == null) {
            return;
        }
        while (!dialogManager.getShownDialogs().isEmpty()) {
            Integer firstId = dialogManager.getShownDialogs().keySet().iterator().next();
            checkAndCloseDialog(firstId);
        }
    }

    /**
     * Opens a soft view only while the activity is started, resumed and not soft-paused, and only
     * if its helper exists and canShow agrees. Otherwise it returns null. The game is soft-paused
     * before the view is shown, and the view then receives the current banner height.
     */
    public SoftViewHelper checkAndOpenSoftView(int id) {
        Logger.debug("id: " + id + ", started = " + started + ", paused = " + paused + ", appSoftPaused = " + appSoftPaused);

        if (!started) {
            return null;
        }

        if (paused) {
            return null;
        }

        if (appSoftPaused) {
            return null;
        }

        final SoftViewHelper softViewHelper = resolveSoftView(id);

        if (softViewHelper == null) {
            return null;
        }

        if (!softViewHelper.canShow()) {
            return null;
        }

        softPause();
        softViewHelper.show();

        softViewHelper.onBannerHeightChange(getBannerHeightInPx(this));

        shownSoftView = softViewHelper;
        return shownSoftView;
    }

    /**
     * Hides the view even when the activity is not started or is paused. When paused, only
     * appSoftPaused is cleared: the engine stays stopped and a later softResume would return
     * early, so start() is what restarts it. Otherwise an optional state change is applied before
     * the game resumes, and the after-hide hook runs last.
     */
    public void checkAndCloseSoftView(int id) {
        Logger.debug("id: " + id);

        final SoftViewHelper softViewHelper = resolveSoftView(id);
        if (softViewHelper == null) {
            return;
        }

        softViewHelper.hide();
        shownSoftView = null;

        if (!started) {
            return;
        }

        if (paused) {
            appSoftPaused = false;
            return;
        }

        final State state = getStateAfterSoftViewClose(id);
        if (state != null) {
            getStateManager().changeState(state);
        }

        softResume();

        afterSoftViewHidden(id);
    }

    protected void afterSoftViewHidden(int id) {
        Logger.debug("==888==","id: " + id);
        // Only the INFO view can trigger an interstitial on close, and only when its options
        // helper allows it.
        if (id == CommonSoftViews.INFO) {
            SoftViewHelper shownSoftView = resolveSoftView(id);
            if (shownSoftView instanceof GameOptionsHelper && ((GameOptionsHelper) shownSoftView).isCanShowInterstitialAfterClose()) {
                infoViewHidden();
            }
        }
    }

    /**
     * The base class changes no state after a soft view closes.
     */
    protected State getStateAfterSoftViewClose(int id) {
        return null;
    }

    /**
     * SHOP and GRID share one helper and differ only in the URL set here. The URL is set on every
     * lookup, including lookups from checkAndCloseSoftView. Unknown ids give null.
     */
    protected SoftViewHelper resolveSoftView(int id) {
        switch (id) {
            case CommonSoftViews.INFO:
                return gameOptionsHelper;
            case CommonSoftViews.SHOP:
                gridViewHelper.setLoadUrl(NativeGamesConfig.getShopHtmlUrl(this));
                return gridViewHelper;
            case CommonSoftViews.GRID:
                gridViewHelper.setLoadUrl(GridManager.getGridHtmlUrl(this));
                return gridViewHelper;
            case CommonSoftViews.O7_INTERSTITIAL:
                return o7InterstitialViewHelper;
        }
        return null;
    }

    protected void closeCurrentSoftView() {
        Logger.debug("" + this);
        if (shownSoftView == null) {
            return;
        }
        shownSoftView.cancel();
    }

    /**
     * Returns false when no soft view is shown, otherwise the view's own answer.
     */
    protected boolean pressBackOnCurrentSoftView() {
        Logger.debug("" + this);
        if (shownSoftView == null) {
            return false;
        }
        return shownSoftView.onBackPressed();
    }

    /**
     * Created in onCreate. Adding a listener before then throws a NullPointerException.
     */
    private List<OnBannerHeightChangeListener> onBannerHeightChangeListeners;

    /**
     * Parses the scaleFactor string resource. A value that is not a float throws
     * NumberFormatException.
     */
    protected final float getScaleFactor() {
        final float scaleFactor = Float.parseFloat(getString(R.string.scaleFactor));
        return scaleFactor;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAppSoftPaused() {
        return appSoftPaused;
    }

    public boolean isStarted() {
        return started;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Runs r on the UI thread and blocks the calling thread until it finishes. The caller holds
     * runLock while posting, so the runnable cannot take the lock and signal before await has
     * released it. The signal is sent even if r throws, and an interrupt ends the wait early
     * without rethrowing.
     */
    public void postAndWait(final Runnable r) {
        final Lock runLock = new ReentrantLock();
        final Condition runDone = runLock.newCondition();

        runLock.lock();
        try {
            final Runnable doSignal = () -> {
                runLock.lock();
                try {
                    r.run();
                } finally {
                    runDone.signal();
                    runLock.unlock();
                }
            };

            runOnUiThread(doSignal);

            try {
                runDone.await();
            } catch (InterruptedException ignore) {
            }
        } finally {
            runLock.unlock();
        }
    }

    /**
     * This is the file name Android uses for default shared preferences, so both paths read the
     * same file.
     */
    public String getPreferencesName() {
        return getPackageName() + "_preferences";
    }

    @Override
    public Lifecycle getLifecycle() {
        // Created on the first call; the same registry is returned after that.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    public StateManager getStateManager() {
        return StateManager.getInstance();
    }

    public RecorderMenuView getRecorderMenuView() {
        return recorderMenuView;
    }

    public VideoSharingGalleryView getVideoSharingGalleryView() {
        return videoSharingGalleryView;
    }

    public PromoViewHelper getPromo() {
        return promo;
    }


    public boolean isLandscape() {
        return landscape;
    }

    public VcaManager getVcaManager() {
        return vcaManager;
    }

    public AddOnManager getAddOnManager() {
        return addOnManager;
    }

    public FelisBilling getFelisBilling() {
        return felisBilling;
    }

    public UserSupportController getUserSupportController() {
        return userSupportController;
    }

    public LegacySessionTracker getLegacySessionTracker() {
        return legacySessionTracker;
    }

    public void recorderHasStopped(Recorder recorder) {
        recorder.videoGenerator.stop();
    }

    public void onRecStart(Recorder recorder) {

    }

    public void onRecStop(Recorder recorder) {

    }

    /**
     * Callbacks run on each onStart. The list is changed only on the UI thread, through
     * runOnUiThread.
     */
    private final List<Runnable> onStartCallbacks = new LinkedList<Runnable>();

    /**
     * A callback added while the activity is started also runs immediately, as well as on every
     * later onStart.
     */
    public void addOnStartCallback(final Runnable callback) {
        runOnUiThread(() -> {
            onStartCallbacks.add(callback);
            if (nStart > 0) {
                callback.run();
            }
        });
    }

    public void removeOnStartCallback(final Runnable callback) {
        runOnUiThread(() -> onStartCallbacks.remove(callback));
    }

    private final List<Runnable> onStopCallbacks = new LinkedList<Runnable>();

    /**
     * Runs immediately if the activity is currently stopped, that is when nStart is 0.
     */
    public void addOnStopCallback(final Runnable callback) {
        runOnUiThread(() -> {
            onStopCallbacks.add(callback);
            if (nStart == 0) {
                callback.run();
            }
        });
    }

    public void removeOnStopCallback(final Runnable callback) {
        runOnUiThread(() -> onStopCallbacks.remove(callback));
    }

    /**
     * Count of onStart calls not yet matched by onStop, so it is above 0 while the activity is
     * started.
     */
    private int nStart;
    private LifecycleRegistry lifecycleRegistry;

    @Override
    protected void onStop() {
        super.onStop();
        --nStart;
        for (Runnable callback : onStopCallbacks) {
            callback.run();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ++nStart;
        for (Runnable callback : onStartCallbacks) {
            callback.run();
        }
    }

    /**
     * Back-press hook. setOnBackPressedListener keeps at most one, and nothing in this class calls
     * it.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed(MainProxy mainProxy);
    }

    protected List<OnBackPressedListener> onBackPressedListeners = new LinkedList<OnBackPressedListener>();

    /**
     * Replaces any listener already set.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        onBackPressedListeners.clear();
        onBackPressedListeners.add(onBackPressedListener);
    }

    /**
     * Removes at most one direct child of the content view: the first one that is not the topLevel
     * view.
     */
    public void removeOtherViews() {
        final View topLevelView = findViewById(R.id.topLevel);
        final ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        runOnUiThread(() -> {
            for (int i = 0; i < rootView.getChildCount(); ++i) {
                final View view = rootView.getChildAt(i);
                if (view != topLevelView) {
                    rootView.removeView(view);
                    break;
                }
            }
        });
    }

    public void setFramesToCutAdjustFactor(double framesToCutAdjustFactor) {
        this.framesToCutAdjustFactor = framesToCutAdjustFactor;
    }

    public double getFramesToCutAdjustFactor() {
        return framesToCutAdjustFactor;
    }

    public int getMPEG4BitRate() {
        return ONE_MBIT_PER_SECOND;
    }

    public boolean useOffers() {
        return TalkingFriendsApplication.getSettings().useOffers();
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPreferencesName(), 0);
    }

    public boolean isInDebugMode() {
        return TalkingFriendsApplication.isInDebugMode();
    }

    /**
     * False when the engine has no recorder.
     */
    public boolean isRecording() {
        final Engine engine = Engine.getEngine();
        final Recorder recorder = engine.getRecorder();
        return recorder != null && recorder.isRecording();
    }

    protected int getAssetListID() {
        return -1;
    }

    protected Map<String, List<String>> assetList;

    public Map<String, List<String>> getAssetList() {
        return assetList;
    }

    /**
     * Parses a raw resource of paths, one per line, into a map from directory to file names.
     * Example: animations/cat/eyes.png adds eyes.png under animations/cat. Lines without a slash
     * are skipped, duplicate lines are kept, and an IOException keeps whatever was read before it.
     * Does nothing when getAssetListID is negative, which is the base default.
     */
    protected void loadAssetList() {
        if (getAssetListID() < 0) {
            return;
        }

        final Resources resources = getResources();
        final InputStream is = resources.openRawResource(getAssetListID());
        final BufferedReader r = new BufferedReader(new InputStreamReader(is));
        try {
            assetList = new HashMap<String, List<String>>();
            for (; ; ) {
                final String line = r.readLine();
                if (line == null) {
                    break;
                }
                final int lastSlash = line.lastIndexOf('/');
                if (lastSlash < 0) {
                    continue;
                }
                final String path = line.substring(0, lastSlash);
                List<String> fileList = assetList.get(path);
                if (fileList == null) {
                    fileList = new LinkedList<String>();
                    assetList.put(path, fileList);
                }

                fileList.add(line.substring(lastSlash + 1));
            }
        } catch (IOException e) {
            Logger.error(TAG, "" + e, e);
        } finally {
            try {
                r.close();
            } catch (IOException e) {
                Logger.error(TAG, "" + e, e);
            }
        }
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences();
    }

    public void onRecorderMenuShown() {
        Logger.debug("recorded a movie");
    }

    public void microphoneReleaseDelay() {
    }

    public void microphoneAcquireDelay() {
    }

    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // We may need to hide the status bar and other system-UI elements
            com.ixtenix.util.Util.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    public boolean useAlternateSoundRecordingMethod() {
        return false;
    }

    public String getIapCurrencyName() {
        return "coins";
    }


    /**
     * Back does not finish the activity. It tells the news plugin the app is pausing, with true
     * where onPause passes false, then sends the user to the home screen.
     */
    @Override
    public void onBackPressed() {
        newsPlugin.onAppPause(true);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    public boolean wardrobeItemExists(String item) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Stored so getIntent returns the newest intent before listeners are told.
        setIntent(newIntent);
        eventBus.fireEvent(CommonEvents.MAIN_ACTIVITY_ON_NEW_INTENT, newIntent);
    }

    @Deprecated
    public boolean isGotNewIntent() {
        return false;
    }

    public abstract List<InAppProduct> obtainIAPs();

    public boolean startSpecialOffers() {
        Logger.debug("==180==", "startSpecialOffers");
        return false;
    }


    /**
     * -1 means the counter was never written. After the first full onCreate it is at least 1.
     */
    public int getAppStartedCount() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getInt(PREF_APP_STARTED_COUNT, -1);
    }

    /**
     * On first launch, 0 + 1 = 1. apply() writes asynchronously.
     */
    private void incAppStartedCount() {
        SharedPreferences preferences = getSharedPreferences();
        int count = preferences.getInt(PREF_APP_STARTED_COUNT, 0);
        count++;
        preferences.edit().putInt(PREF_APP_STARTED_COUNT, count).apply();
    }

    public Map<Integer, Dialog> getShownDialogs() {
        return dialogManager.getShownDialogs();
    }

    public void setDialogManager(CommonDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public List<ViewGroup> getViewContainers() {
        synchronized (viewContainers) {
            List<ViewGroup> viewContainers = new LinkedList<>(this.viewContainers);
            final View contentView = findViewById(android.R.id.content);
            viewContainers.add(0, (ViewGroup) contentView.getRootView());
            return viewContainers;
        }
    }

    public void registerViewContainer(ViewGroup viewContainer) {
        Logger.debug("==1420==", "registerViewContainer = " + viewContainer);
        synchronized (viewContainers) {
            viewContainers.add(viewContainer);
        }
    }

    public void unregisterViewContainer(ViewGroup viewContainer) {
        Logger.debug("==1420==", "unregisterViewContainer = " + viewContainer);
        synchronized (viewContainers) {
            viewContainers.remove(viewContainer);
        }
    }

    public Activity getActivity() {
        return this;
    }

    // askForPermission returns 3 when the system dialog was opened now (the answer is pending)
    public boolean askForMicrophonePermission() {
        return permissionController.askForPermission(Permission.MICROPHONE, false, false) == 3;
    }

    public boolean askForStoragePermission() {
        return permissionController.askForPermission(Permission.WRITE_EXTERNAL_STORAGE, true, true) == 3;
    }

    public boolean askForCameraPermission() {
        return permissionController.askForPermission(Permission.CAMERA, true, true) == 3;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * initNews runs before the controller is built from it, because the controller takes the
     * plugin's manual news interaction. The grid button views must be in the layout.
     */
    public void initCrossPromo() {
        newsPlugin.initNews(this);

        Logger.debug(TAG, "Initing context...");
        promoGridButtonController = new PromoGridButtonController(this, this.<ImageView>findViewById(R.id.gridButton), this.<ImageView>findViewById(R.id.gridButtonPlaceholder), newsPlugin.getManualNewsInteraction());
        Logger.debug(TAG, "Context inited");
    }

    /**
     * Hides the grid button, drops its controller and replaces the news plugin with a new one on
     * which initNews has not been called. initCrossPromo sets them up again.
     */
    public void deInitCrossPromo() {
        RelativeLayout gridLayout = this.<RelativeLayout>findViewById(R.id.gridButtonLayout);
        if (gridLayout != null) {
            gridLayout.setVisibility(View.GONE);
        }

        if (promoGridButtonController != null) {
            promoGridButtonController.clear();
            promoGridButtonController = null;
        }

        newsPlugin = new NewsPlugin(this);
    }

    /**
     * Handles the age gate, auto news ready and manual news button ready events.
     */
    @Override
    public void onEvent(int eventType, Object eventData) {
        switch (eventType) {
            case CommonEvents.AGEGATE_STATE_CHANGED:
                // An age gate change triggers a grid refresh with the age gate reason.
                getGridManager().gridCheck(RefreshReason.AgeGate.INSTANCE);

                break;

            case CommonEvents.NEWS_READY:
                Logger.debug(TAG, "NEWS_READY: " + eventData);
                Boolean ready = (Boolean) eventData;
                // Auto news opens only when the event reports ready, the plugin has reported auto
                // news ready, mustShowAgeGate returns 0 and neither consent dialog is showing.
                if (ready && getAutoNewsReady() && AgeGateInfo.mustShowAgeGate(this) == 0 && !ConsentDialog.isShown() && !ConsentInitialDialog.isShown()) {
                    openAutoNews();
                }

                break;

            case CommonEvents.MANUAL_NEWS_BUTTON_READY:
                Logger.debug(TAG, "MANUAL_NEWS_BUTTON_READY: " + eventData);
                // Enable button and update with icon
                RelativeLayout gridLayout = this.<RelativeLayout>findViewById(R.id.gridButtonLayout);
                if (gridLayout != null) {
                    // Non-null data shows the button and refreshes it; null hides it. Nothing
                    // happens when the layout has no grid button layout.
                    if (eventData != null) {
                        gridLayout.setVisibility(View.VISIBLE);
                        if (promoGridButtonController != null) {
                            promoGridButtonController.update();
                        }
                    } else {
                        Logger.debug(TAG, "MANUAL_NEWS_BUTTON_READY: eventData == null HIDE BTN");
                        gridLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onNewsCreativeClicked(NewsInteraction interaction, NewsContext context, NewsCreativeHandler handler) {
        interaction.clicked(context, handler, getActivity());
    }

    @Override
    public void onAutoNewsPending(boolean pending) {
    }

    @Override
    public void onManualNewsReady(String state) {
    }

    @Override
    public void onManualNewsBtnUpdate(String navBtnState) {
    }

    @Override
    public void onAutoNewsReady(boolean ready) {
        isAutoNewsReady = ready;
    }

    @Override
    public boolean onAutoNewsResetOnStart() {
        return false;
    }

    @Override
    public void onNewsClosed(NewsManager newsManager) {
        // Clears the opened flag and resumes the game. Only a manual news close also refreshes the
        // grid button.
        newsOpened = false;
        softResume();
        if (newsManager instanceof ManualNewsManager) {
            PromoGridButtonController promoGridButtonController = this.promoGridButtonController;
            if (promoGridButtonController != null) {
                promoGridButtonController.update();
            }
        }
    }

    @Override
    public void onNewsCanceled() {
        newsOpened = false;
        softResume();
    }

    @Override
    public void onGridReady() {
        if (newsPlugin != null) {
            newsPlugin.onGridReady();
        }
        if(getGameOptionsHelper() != null) {
            getGameOptionsHelper().onGridUpdate();
        }
    }

    @Override
    public void onGridDownloaded() {
        if (userSupportController != null) {
            userSupportController.onGridDownloaded();
        }
        if(getGameOptionsHelper() != null) {
            getGameOptionsHelper().onGridUpdate();
        }
    }

    /**
     * Marks news as open, hides banners and soft-pauses before the plugin shows it. onNewsClosed
     * and onNewsCanceled undo this. Nothing happens without a plugin.
     */
    public void openManualNews() {
        if (null != newsPlugin) {
            newsOpened = true;
            hideBanners();
            softPause();
            newsPlugin.openManualNews();
        }
    }

    /**
     * Same as openManualNews, but also requires the plugin to have reported auto news ready.
     */
    public void openAutoNews() {
        if (null != newsPlugin && getAutoNewsReady()) {
            newsOpened = true;
            hideBanners();
            softPause();
            newsPlugin.openAutoNews();
        }
    }

    private boolean isAutoNewsReady;

    public boolean getAutoNewsReady() {
        return isAutoNewsReady;
    }

    public boolean getNewsOpened() {
        return newsOpened;
    }

    /**
     * Builds and installs the application settings. Debug mode starts from the debugMode
     * preference, and the application's own check can only turn it on, never off.
     */
    protected void postCreate() {
        Logger.debug("%s", this);

        setSoftViewPlaceholder((ViewGroup) findViewById(R.id.softViewPlaceholder));

        final TalkingFriendsApplicationSettings settings = initNewSettings(this);
        final SharedPreferences preferences = getSharedPreferences(getPreferencesName(), MODE_PRIVATE);
        final boolean useDebugMode = preferences.getBoolean("debugMode", false);
        settings.setInDebugMode(useDebugMode);
        settings.setEffectiveSamplingRate(EFFECTIVE_SAMPLING_RATE);

        TalkingFriendsApplication.init(settings);

        boolean inDebugMode = TalkingFriendsApplication.isInDebugMode();
        inDebugMode |= TalkingFriendsApplication.checkForDebugMode();
        TalkingFriendsApplication.setInDebugMode(inDebugMode);

        DebugUtils.showAllConfigurationToasts(this);
    }

    public GridManager getGridManager() {
        return gridManager;
    }

    protected abstract TalkingFriendsApplicationSettings initNewSettings(final MainProxy mainProxy);

    public abstract CommonDialogManager initializeDialogManager();

    public void setGameWallVisible(boolean gameWallVisible) {
        isGameWallVisible = gameWallVisible;
    }

    public boolean isGameWallVisible() {
        return isGameWallVisible;
    }

    /**
     * After a push notification, the grid refresh carries the push campaign id and the subclass
     * hook runs; otherwise a plain refresh is made. Products are loaded in both cases.
     */
    protected void afterInitResume() {
        if (PushHandler.checkAndResetGotPushNotification(this)) {
            String pushCampaignId = PushHandler.getPushCampaignIdFromIntent(this);
            getGridManager().gridCheck(new RefreshReason.Push(pushCampaignId));

            onPushNotification();
        } else {
            getGridManager().gridCheck();
        }
        loadProducts();
    }

    protected abstract void onPushNotification();

    /**
     * Returns early while the splash or the game wall is shown. On the UI thread it registers this
     * activity as the banner view's layout listener, shows the banner, and notifies height
     * listeners.
     */
    public void showBanners() {
        if (isSplashShown.get()) {
            return;
        }

        // Wont show any banners if game wall is visible
        if(isGameWallVisible) {
            return;
        }

        runOnUiThread(() -> {
            Logger.debug(TAG, "showBanners");
            mBannerView.addOnLayoutChangeListener(this);
            mBannerView.setVisibility(View.VISIBLE);
            inventory.getBanner().show(mBannerView, adStatus -> null, () -> {
                houseAdClicked();
                return null;
            });
            notifyBannerHeightChangeListeners();
        });
    }

    public void showGameWallBanner(ViewGroup containerView) {
        inventory.getBanner().show(containerView, adStatus -> null, () -> {
            houseAdClicked();
            return null;
        });
    }

    /**
     * Runs on the UI thread. Listeners are told the height is 0 because the view is gone.
     */
    public void hideBanners() {
        runOnUiThread(() -> {
            inventory.getBanner().hide();
            mBannerView.setVisibility(View.GONE);
            notifyBannerHeightChangeListeners();
        });
    }

    public abstract boolean isFullVersion(boolean refresh);

    public abstract void houseAdClicked();

    /**
     * Hides banners when isFullVersion(true) reports the full version; otherwise leaves them as
     * they are.
     */
    protected void resumeBanners() {
        runOnUiThread(() -> {
            if (isFullVersion(true)) {
                Logger.debug("Banner", "Skip showing banner in onResume() - full version or paid user on BE");
                hideBanners();
            }
        });
    }

    /**
     * Must run on the UI thread. Listeners hear only about real height changes, and the shown soft
     * view only while the lifecycle is at least RESUMED. Insets are adjusted on every call.
     */
    protected void notifyBannerHeightChangeListeners() {
        Util.ensureUiThread();
        final int bannerHeightInPx = getBannerHeightInPx(this);
        if (previousBannerHeightInPx != bannerHeightInPx) {
            previousBannerHeightInPx = bannerHeightInPx;
            for (OnBannerHeightChangeListener bannerHeightChangeListener : onBannerHeightChangeListeners) {
                bannerHeightChangeListener.onBannerHeightChange(bannerHeightInPx);
            }
            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                if (shownSoftView != null) {
                    shownSoftView.onBannerHeightChange(bannerHeightInPx);
                }
            }
        }
        adjustInsets();
    }

    /**
     * Returns 0 when there is no banner view or it is gone. Before layout the measured height is
     * 0, so it is estimated from the container dimension, plus the ad label dimension when the
     * label is shown.
     */
    public int getBannerHeightInPx(Context context) {
        if (mBannerView == null || mBannerView.getVisibility() == View.GONE) {
            return 0;
        }
        int adContainerHeightInPx = mBannerView.getHeight();
        if (adContainerHeightInPx == 0) {
            float adContainerHeight = context.getResources().getDimension(R.dimen.ad_banner_container_height);
            float adLabelHeight = context.getResources().getDimension(R.dimen.ad_banner_label_height);
            if (GridManager.shouldShowAdLabel(context)) {
                adContainerHeightInPx = (int) (adContainerHeight + adLabelHeight);
            } else {
                adContainerHeightInPx = (int) adContainerHeight;
            }
        }

        return adContainerHeightInPx;
    }

    public void addOnBannerHeightChangeListener(OnBannerHeightChangeListener listener) {
        onBannerHeightChangeListeners.add(listener);
    }

    public void removeOnBannerHeightChangeListener(OnBannerHeightChangeListener listener) {
        onBannerHeightChangeListeners.remove(listener);
    }

    /**
     * The success and failure callbacks set isNativeAdLoaded and call the matching hook. Success
     * passes an empty placement.
     */
    public void loadNativeAd() {
        inventory.getNativeInventory().load(() -> {
            nativeAdLoaded("");
            isNativeAdLoaded = true;
            return null;
        }, () -> {
            nativeAdLoadFail();
            isNativeAdLoaded = false;
            return null;
        });
    }

    public void showNativeAd(Map<String, View> views) {
        inventory.getNativeInventory().show((placement, success) -> {
            nativeAdClosed();
            return null;
        }, placement -> null, placement -> null, views);
    }

    public void closeNativeInventoryAd() {
        inventory.getNativeInventory().close();
    }

    /**
     * Preloads an interstitial; both callbacks do nothing.
     */
    public void loadInterstitial() {
        inventory.getInterstitial().load(() -> {
            return null;
        }, () -> {
            return null;
        });
    }

    /**
     * Shows only when the inventory accepts a transition from currentState to nextState. Shown,
     * closed and failed results go to the interstitial hooks.
     */
    public void showInterstitial(String currentState, String nextState) {
        if(!inventory.isTransitionValid(currentState, nextState)) {
            return;
        }

        inventory.getInterstitial().show(placement -> {
            interstitialAdShown(placement);
            return null;
        }, (placement, success) -> {
            interstitialAdClosed(placement);
            return null;
        }, placement -> {
            interstitialAdShowFailed(placement);
            return null;
        });
    }

    /**
     * Skips while an ad is loaded. The load starts on the UI thread right after
     * onRewardedVideoStartedLoading.
     */
    public void loadRewardedVideo() {
        if (!isRewardedVideoLoaded()) {
            runOnUiThread(() -> {
                onRewardedVideoStartedLoading();
                inventory.getRewarded().load(() -> {
                    isRewardedVideoLoaded = true;
                    rewardedVideoLoaded();
                    return null;
                }, () -> {
                    isRewardedVideoLoaded = false;
                    return null;
                });
            });
        }
    }

    /**
     * Must run on the UI thread. The loaded flag is cleared before showing, so the reload in the
     * close callback is not skipped. On close the next ad is requested first, then the reward or
     * the failure is reported.
     */
    public void showRewardedVideo() {
        Util.ensureUiThread();
        onRewardedVideoShown();
        isRewardedVideoLoaded = false;
        inventory.getRewarded().show(placement -> {
            rewardedAdShown(placement);
            return null;
        }, (placement, success) -> {
            // Load new rewarded video ad to pre cache it
            loadRewardedVideo();
            if (success) {
                rewardedVideoGotReward(placement);
            } else {
                rewardedVideoRewardFailed(placement);
            }
            return null;
        }, placement -> {
            rewardedAdShownFailed(placement);
            return null;
        });
    }

    public int getRewardedVideoRewardAmount() {
        return 1;
    }

    public void rewardedVideoLoaded() {
        runOnUiThread(() -> {
            onRewardedVideoLoaded();
        });
    }

    public void rewardedVideoRewardFailed(String placement) {
    }

    public void nativeAdLoaded(String placement) {
    }

    public void rewardedAdShown(String placement) {
    }

    public void rewardedAdShownFailed(String placement) {
    }

    public void nativeAdLoadFail() {
    }

    public void nativeAdClosed() {
    }

    public void interstitialAdShown(String placement) {
    }

    public void interstitialAdShowFailed(String placement) {
    }

    public void interstitialAdClosed(String placement) {
    }

    public void rewardedVideoGotReward(String placement) {
    }

    public void gotO7Reward(String controllerId) {
    }

    public boolean isRewardedVideoLoaded() {
        return isRewardedVideoLoaded;
    }

    public boolean isNativeAdLoaded() {
        return isNativeAdLoaded;
    }

    public void openAchievements() {
    }

    public void openPurchaseScreen() {
    }

    public void toggleBubble(boolean visible) {
    }

    public void launchSettingsActivity() {
    }

    public void forceGridCheck() {
    }

    /**
     * Uses the stored safe area, fetching it once if none has been reported yet.
     */
    protected void adjustInsets() {
        if (safeArea == null) {
            safeArea = DisplayObstructionsHelper.getSafeArea();
        }
        NavidadDebugUtil.INSTANCE.setDebugButtonViewPosition(adViewGroup, safeArea);
    }

    @Override
    public void onSafeAreaChanged(DisplaySafeArea safeArea) {
        this.safeArea = safeArea;
        adjustInsets();
    }

    public ViewGroup getSoftViewPlaceholder() {
        return softViewPlaceholder;
    }

    protected void setSoftViewPlaceholder(ViewGroup softViewPlaceholder) {
        this.softViewPlaceholder = softViewPlaceholder;
    }

    @Override
    public void setBackgroundVisible(boolean backgroundVisible) {
        isBackgroundVisible = backgroundVisible;
    }

    @Override
    public boolean isBackgroundVisible() {
        return isBackgroundVisible;
    }

    protected abstract void onPurchase(PurchaseUpdate purchase);

    public boolean positionInKeywords(String position, Set<String> keywords) {
        Logger.debug("==010==", "keywords = " + keywords);
        return keywords.contains(position);
    }

    public void promoFree() {
    }

    public void hasPromoLaunchedAnything(boolean launched) {
    }

    public void afterSoundProcessingInit(SoundProcessing soundProcessing) {
    }

    /**
     * Hook used by setupBackground; the base returns the value unchanged.
     */
    public float overrideTopMarginDelta(float topMarginDelta) {
        return topMarginDelta;
    }

    public String getTrailingImage() {
        return "animations/padding/padding.jpg";
    }

    public String getTrailingImageDir() {
        return "padding";
    }

    public int getTrailingImageIdx() {
        return 0;
    }

    public abstract void setListenLonger(boolean listenLonger);

    public void setSilenceCountMax() {
    }

    public void setupHeightOverrides() {
    }

    public void talkAnimationOnExit(boolean exit) {
    }

    /**
     * Reads firstInstall from the raw config JSON. Missing data, invalid JSON or a missing key all
     * give false.
     */
    public boolean isFirstInstall() {
        try {
            String rawData = ConfigCompat.getRawData();
            if (rawData != null) {
                return new JSONObject(rawData).optBoolean("firstInstall");
            }
        } catch (JSONException | NullPointerException e) {
            Logger.error(TAG, e);
        }
        return false;
    }

    /**
     * Opens this app's page in the system application settings.
     */
    public void setUpPermissions() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public void clearApplicationData() {
        dialogShow();
    }

    /**
     * Calls showCss on the SDK singleton with this activity. A ParametersException is only
     * printed.
     */
    public void guestSystem() {
        try {
            JKCssSDK.getInstance().showCss(this);
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    // First account cancellation dialog, confirming leads to the second one
    private void dialogShow() {
        // The custom view is set on the dialog's window after show(), replacing the default alert
        // content.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_accountcancellation, null);
        TextView contentView = (TextView) dialogView.findViewById(R.id.dialog_content);
        Button sureButton = (Button) dialogView.findViewById(R.id.dialog_btn_sure);
        Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        // Confirm closes this dialog before opening the second one; cancel only closes it.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialogShowSecond();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // Second account cancellation dialog, confirming clears the application data
    private void dialogShowSecond() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_accountcancellation, null);
        TextView contentView = (TextView) dialogView.findViewById(R.id.dialog_content);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        Button sureButton = (Button) dialogView.findViewById(R.id.dialog_btn_sure);
        Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
        // The same layout as the first dialog gets a new title and body text here.
        titleView.setText("\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u91cd\u8981\u63d0\u9192");
        contentView.setText("\t\t\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u540e\uff0c\u5c06\u5220\u9664\u8be5\u8d26\u53f7\u6240\u6709\u6570\u636e\u3002\u4e3a\u9632\u6b62\u8bef\u64cd\u4f5c\uff0c\u8bf7\u518d\u6b21\u786e\u8ba4\u662f\u5426\u6ce8\u9500\u6e38\u620f\u8d26\u53f7\u5e76\u786e\u8ba4\u6ce8\u9500\u540e\u7684\u5f71\u54cd\u3002\u5728\u6b64\u5584\u610f\u63d0\u9192\uff0c\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u4e3a\u4e0d\u53ef\u6062\u590d\u7684\u64cd\u4f5c\uff0c\u5efa\u8bae\u518d\u6b21\u786e\u8ba4\u4e0e\u6e38\u620f\u8d26\u53f7\u76f8\u5173\u7684\u6240\u6709\u670d\u52a1\u5747\u5df2\u8fdb\u884c\u59a5\u5584\u5904\u7406\u3002\n\t\t\u25cf\u60a8\u77e5\u6089\uff0c\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u6210\u529f\u540e\uff0c\u60a8\u5c06\u653e\u5f03\u4ee5\u4e0b\u8d44\u4ea7\u6216\u6743\u76ca\uff1a\n\t\t1.\u6e38\u620f\u89d2\u8272\u4fe1\u606f\u5c06\u88ab\u6e05\u7a7a\uff0c\u65e0\u6cd5\u6062\u590d\n\t\t2.\u653e\u5f03\u6e38\u620f\u5185\u6240\u6709\u9053\u5177\u53ca\u865a\u62df\u8d22\u4ea7\n\t\t3.\u653e\u5f03\u6e38\u620f\u5185\u5c1a\u672a\u4f7f\u7528\u7684\u6d3b\u52a8\u4f18\u60e0\u5238\u548c\u793c\u54c1\u5361\u7b49\u6743\u76ca\n\t\t4.\u6e38\u620f\u4e2d\u5386\u53f2\u8ba2\u5355\u4ea7\u751f\u7684\u8fd4\u73b0\u3001\u79ef\u5206\u7b49\u6743\u76ca\u89c6\u4e3a\u81ea\u52a8\u653e\u5f03\n\t\t5.\u653e\u5f03\u6e38\u620f\u4e2d\u5df2\u7ecf\u4ea7\u751f\u4f46\u672a\u6d88\u8017\u5b8c\u6bd5\u7684\u5176\u4ed6\u6536\u76ca\u6216\u672a\u6765\u9884\u671f\u7684\u6536\u76ca\u6216\u6743\u76ca\u7b49\n\t\t6.\u5176\u4ed6\u53ef\u80fd\u5b58\u5728\u7684\u6743\u76ca\n\t\t\u25cf\u60a8\u77e5\u6089\uff0c\u6e38\u620f\u8d26\u53f7\u7684\u6ce8\u9500\u4e0d\u5f71\u54cd\u8be5\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u524d\u60a8\u4f7f\u7528\u672c\u4ea7\u54c1\u6216\u670d\u52a1\u5e94\u5f53\u627f\u62c5\u7684\u76f8\u5173\u8d23\u4efb\uff0c\u60a8\u4ecd\u9700\u8981\u5bf9\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u524d\u4f7f\u7528\u672c\u4ea7\u54c1\u6216\u670d\u52a1\u7684\u884c\u4e3a\u627f\u62c5\u76f8\u5e94\u7684\u8d23\u4efb\uff0c\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u53ef\u80fd\u4ea7\u751f\u7684\u8fdd\u7ea6\u8d23\u4efb\u3001\u635f\u5bb3\u8d54\u507f\u8d23\u4efb\u53ca\u4fb5\u6743\u8d23\u4efb\u7b49\u3002\n\t\t\u25cf\u5982\u60a8\u5bf9\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u6709\u4efb\u4f55\u7591\u95ee\u6216\u610f\u89c1\u3001\u5efa\u8bae\uff0c\u53ef\u901a\u8fc7\u90ae\u4ef6\uff08privacy@studio.example\uff09\u6216\u5ba2\u670d\u7535\u8bdd\uff084000000000\uff09\u8054\u7cfb\u6211\u4eec\u3002\u6211\u4eec\u5c06\u572815\u4e2a\u5de5\u4f5c\u65e5\u5185\u4e88\u4ee5\u53cd\u9988\u3002\n\t\t\u25cf\u5728\u60a8\u786e\u8ba4\u6ce8\u9500\u6e38\u620f\u8d26\u53f7\u540e\uff0c\u6211\u4eec\u5c06\u7acb\u5373\u5220\u9664\u60a8\u7684\u6e38\u620f\u8d26\u53f7\u4fe1\u606f\u4e14\u65e0\u6cd5\u6062\u590d\u3002\u6211\u4eec\u5c06\u4f1a\u5173\u95ed\u6e38\u620f\u4ee5\u6e05\u9664\u672c\u5730\u76f8\u5173\u4fe1\u606f\u3002");
        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a network, shows a progress overlay and a short toast, then after 3000 ms
                // runs pm clear for this package through Runtime.exec, with an error toast if that
                // throws. Without a network only a toast appears, and the dialog stays open.
                if (isNetWorkAvailable(getActivity())) {
                    showProgressBar();
                    Toast.makeText(getActivity(), "\u6b63\u5728\u6ce8\u9500\u8d26\u53f7", Toast.LENGTH_SHORT).show();
                    // Click listeners run on the main thread, so this Handler posts to the UI
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Runtime.getRuntime().exec("pm clear " + getPackageName());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "\u6e05\u9664\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }, 3000L);
                } else {
                    Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u518d\u5c1d\u8bd5", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * True only when there is an active network that reports itself available.
     */
    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    /**
     * Adds a 140 x 140 px progress spinner, centred in an application-type window. It is not
     * removed here.
     */
    public void showProgressBar() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ProgressBar progressBar = new ProgressBar(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.width = 140;
        params.height = 140;
        params.gravity = Gravity.CENTER;
        windowManager.addView(progressBar, params);
    }

    // ====================================================================
    // ------------------------ Lifecycle Callbacks -----------------------
    // ====================================================================

    protected LegacySessionTracker legacySessionTracker;

    @Override
    protected void onPause() {
        super.onPause();
        SessionHelper.onMainActivityPause();

        // Pause banner ads until onResume()
        paused = true;
        hideBanners();

        legacySessionTracker.endSession();
        newsPlugin.onAppPause(false);
    }

    /**
     * The banner view is looked up once and must be in the layout; checkNotNull throws with the
     * message below if it is missing.
     */
    @Override
    protected void onResume() {
        if(mBannerView == null) {
            this.mBannerView = findViewById(R.id.banner_view);
            Preconditions.checkNotNull(this.mBannerView, "Define banner view ");
        }
        // Billing is told about the resume before super.onResume runs.
        FelisBilling.INSTANCE.onActivityResume(this, getLifecycle());
        super.onResume();
        SessionHelper.onMainActivityResume();
        paused = false;

        // Banners are skipped once after hideAdsNextResume. Otherwise they are shown only when no
        // news, splash or consent dialog is on screen.
        if (hideAdsNextResume) {
            hideAdsNextResume = false;
        } else {
            if (!newsOpened && !isSplashShown.get() && !ConsentDialog.isShown() &&!ConsentInitialDialog.isShown()) {
                showBanners();
            }
        }

        Util.clearIsO7SignedAppCache();

        Util.enableImmersiveMode(this);

        legacySessionTracker.startSession();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1232);
        newsPlugin.onAppResume();

        // Runs on each resume until underSplashInitializationExecuted is set.
        if (!underSplashInitializationExecuted.get()) {
            underSplashInitialization();
        }

        if(shownSoftView != null) {
            shownSoftView.onBannerHeightChange(getBannerHeightInPx(this));
        }

        // Drains results queued while paused. onResume runs on the UI thread, so runOnUiThread
        // runs each result at once, oldest first.
        while(!postponedActivityResult.isEmpty()) {
            ActivityResult activityResult = postponedActivityResult.poll();

            runOnUiThread(() -> onActivityResultAfterResume(activityResult));
        }

        // The inventory is fetched again if the field is null, before the debug ad view is drawn
        // from it.
        if(inventory == null) {
            inventory = FelisInventory.getInstance(this);
        }
        adViewGroup = NavidadDebugUtil.INSTANCE.drawNavidAdDebugView(inventory, this);
    }

    protected abstract void underSplashInitialization();

    public SplashView getSplashView() {
        return findViewById(R.id.splashView);
    }

    /**
     * The splash layout must be included, or checkNotNull throws. isSplashShown is set only after
     * the view is shown.
     */
    protected void showSplash() {
        SplashView splashViewWrapper = getSplashView();
        Preconditions.checkNotNull(splashViewWrapper, "Include \"<include layout=\"@layout/splash_view_wrapper\"/>\" in your main layout");
        splashViewWrapper.show();
        isSplashShown.set(true);
    }

    public void hideSplash() {
        SplashView splashViewWrapper = getSplashView();
        Preconditions.checkNotNull(splashViewWrapper,"Include \"<include layout=\"@layout/splash_view_wrapper\"/>\" in your main layout");
        splashViewWrapper.hideNow();
        isSplashShown.set(false);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Fires for layout changes of the banner view, which showBanners registers this activity
        // on.
        notifyBannerHeightChangeListeners();
    }

    protected boolean hasUserMadePurchase() {
        return felisBilling.isPaidUser();
    }

    public FrameLayout mBannerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Billing listeners and the safe-area observer are removed for every instance, before the
        // instance check.
        DisplayObstructionsHelper.unregisterSafeAreaObserver(this);
        felisBilling.removeOnPaidUserChangedListener(paidUserChangedListener);
        felisBilling.removeOnPurchaseUpdatedListener(purchaseUpdatedListener);

        if (instanceNumber > 1) {
            return;
        }

        Logger.debug("==330==", "onDestroy");
    }

    /**
     * Empty listener, held in a field so the same object is added in onCreate and removed in
     * onDestroy.
     */
    private final Billing.OnPaidUserChangedListener paidUserChangedListener = isPaidUser -> {
    };

    /**
     * The subclass sees every update first. A successful purchase hides banners and is confirmed;
     * any other update shows banners again.
     */
    private final Billing.OnPurchaseUpdatedListener purchaseUpdatedListener = purchaseUpdate -> {
        onPurchase(purchaseUpdate);
        if (FelisBillingPurchaseHelper.isPurchaseSuccessful(purchaseUpdate)) {
            hideBanners();
            felisBilling.confirmPurchase(purchaseUpdate.getProduct());
        } else {
            showBanners();
        }
    };

    /**
     * Holds results that arrived while paused, oldest first, until onResume drains them.
     */
    private final Queue<ActivityResult> postponedActivityResult = new ConcurrentLinkedQueue<ActivityResult>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored entirely until started. Billing sees every result after that, and
        // the before-resume event fires at once whether or not the activity is paused.
        if (!started) {
            return;
        }

        FelisBilling.INSTANCE.onActivityResult(requestCode, resultCode, data);

        ActivityResult activityResult = new ActivityResult(requestCode, resultCode, data);
        getEventBus().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_BEFORE_RESUME, activityResult);
        // While paused, results are queued and handled after onResume. The event fires at once
        // either way.
        if (paused) {
            postponedActivityResult.add(activityResult);
        } else {
            onActivityResultAfterResume(activityResult);
        }
    }

    /**
     * Fires the after-resume event, then passes the result to the deprecated view handlers.
     */
    protected void onActivityResultAfterResume(final ActivityResult activityResult) {
        getEventBus().fireEvent(CommonEvents.MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME, activityResult);
        onActivityResultHandlers(
                activityResult.getRequestCode(),
                activityResult.getResultCode(),
                activityResult.getData());
    }

    public GameOptionsHelper getGameOptionsHelper() {
        return gameOptionsHelper;
    }

    public int offersPointsDivisor() {
        return 1;
    }
}

/*
 * Runs the reward wheel as a soft view. It builds reward slices from stored id lists, arranges
 * them around the wheel, inflates and shows the RouletteView, and removes it after hiding.
 * updateGridData turns two JSON id arrays from preferences into the normal and push slice lists of
 * the RouletteConfig, which must first be set with setConfig. showInternal then picks one list,
 * spreads it around the wheel and posts startRunnable to render slice bitmaps and start the wheel.
 * The helper and its RouletteState share the UiStateManager, the current view and the optional
 * spin-stopped callback, and close() is the way back out. Hiding after a started spin stores the
 * time that shouldShowWheelOnStartup reads.
 */
package com.ixtenix.talkingfriends.view.roulette;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.StoreInventory;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceCurrency;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceCustomIcon;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceEmpty;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceFactory;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteValueSlice;
import com.ixtenix.talkingfriends.view.roulette.view.O7RouletteView;
import com.ixtenix.talkingfriends.view.roulette.view.RouletteView;
import com.ixtenix.talkingfriendslib.roulette.R;
import com.ixtenix.util.PermutationSet;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RouletteViewHelper extends AbstractSoftViewHelper implements EventListener {

    public static final int SOFT_VIEW_ID = 95732;
    /**
     * 18 * 60 * 60 * 1000 = 64,800,000 ms, which is 18 hours; the product fits in int before it is
     * widened to long.
     */
    public static final long ROULETTE_SHOW_AFTER_TIMEOUT = 18 * 60 * 60 * 1000;
    public static final String ROULETTE_LAST_SHOW_TIME_PREF = "lastWheelShowTime";
    /**
     * Passed to the slice factory in place of an add-on whenever createRouletteSlice cannot build
     * an add-on slice.
     */
    private static final int DEFAULT_ADDON_VALUE_IN_GC = 250;
    private final MainProxy main;
    private final ViewGroup softViewPlaceholder;
    private final RouletteState mainState;
    private final UiStateManager stateManager;
    /**
     * Filled by addReadyAddOn; an add-on only gets its own icon slice when it is in this set, so
     * add-ons must be registered before updateGridData builds the lists.
     */
    private final HashSet<AddOn> readyAddOnsSet = new HashSet<>();
    private final Runnable startRunnable;
    private final Runnable stopRunnable;
    private final StoreInventory storeInventory;
    private RouletteView rouletteView;
    private RouletteConfig config;
    /**
     * The list the wheel currently shows: the config's normal or push list, reordered in place by
     * permutateList on each show.
     */
    LinkedList<RouletteSlice> rouletteRewardPermutation;
    private O7RouletteView.OnSpinStopped onSpinStopped;
    private RouletteSliceFactory rouletteSliceFactory;

    public RouletteViewHelper(MainProxy main) {
        this(main, null);
    }

    public RouletteViewHelper(MainProxy main, StoreInventory storeInventory) {
        this.main = main;
        this.storeInventory = storeInventory;
        softViewPlaceholder = main.getSoftViewPlaceholder();
        mainState = new RouletteState();
        mainState.setRouletteViewHelper(this);
        stateManager = new UiStateManager();
        // Posted after the view is added, so it runs on a later pass of the main loop; the isShown
        // check stops it if the helper was hidden in between. Bitmaps are built before
        // initO7Roulette, and then the app's shared surface is hidden while the wheel is up.
        startRunnable = () -> {
            Logger.info("Showing view POST");
            if (!isShown()) {
                Logger.info("Showing view POST: RETURN");
                return;
            }
            generateRouletteBitmaps(rouletteRewardPermutation);

            rouletteView.initO7Roulette();
            TalkingFriendsApplication.getSurface().setVisibility(View.GONE);
        };
        stopRunnable = () -> {
            Logger.info("Hiding view: surface destroyed POST");
            softViewPlaceholder.removeView(rouletteView);
            rouletteView = null;
        };
        // The default factory builds currency slices. setCustomRouletteFactory can replace it, and
        // permutateCurrencySlices hands a fresh icon order to whichever factory is current.
        rouletteSliceFactory = new RouletteSliceFactory(RouletteSliceFactory.RouleteSliceType.CURRENCY, this, main);
    }

    @Override
    protected boolean canShowInternal() {
        // A config must be set and report ready, and a roulette already on screen blocks a second
        // show.
        return config != null && config.isReady() && !isShown();
    }

    @Override
    protected void showInternal() {
        Logger.info("Showing view");

        // A pending push request is used up here, so only this one show uses the push list and
        // later shows fall back to the normal list; usingPushPermutation records which list was
        // picked.
        if (config.isShowPushPermutationOnNextStart()) {
            config.setShowPushPermutationOnNextStart(false);
            config.setUsingPushPermutation(true);
            rouletteRewardPermutation = config.getRewardPermutationPush();
        } else {
            config.setUsingPushPermutation(false);
            rouletteRewardPermutation = config.getRewardPermutationNormal();
        }

        //save a fresh permutation set into the roulette
        permutateCurrencySlices();
        //randomize the appropriate states list to give unique order of results
        permutateList(rouletteRewardPermutation);

        rouletteView = (RouletteView) View.inflate(softViewPlaceholder.getContext(),
                R.layout.roulette, null);
        rouletteView.setVisibility(View.INVISIBLE);
        rouletteView.init(stateManager, config);

        // permutateList puts one empty-slice object in every empty place, so a slice can appear
        // more than once. Android rejects adding a view that already has a parent, so only its
        // first occurrence is added.
        for (RouletteSlice rouletteSlice : rouletteRewardPermutation) {
            if (rouletteSlice.getParent() == null) {
                rouletteView.addRouletteSliceToContainer(rouletteSlice);
            }
        }

        // START is fired against mainState through the shared manager before the view is attached;
        // RouletteState does nothing more for it.
        stateManager.fireAction(mainState, RouletteAction.START);

        softViewPlaceholder.addView(rouletteView);

        // Removed again in hideInternal with the same id; onEvent accepts only this id.
        main.getEventBus().addListener(-7, this);

        // A pending stopRunnable is cancelled. Removals posted by an earlier hide only remove
        // their own view, so they cannot remove the view that was just added.
        rouletteView.removeCallbacks(stopRunnable);
        rouletteView.post(startRunnable);
    }

    @Override
    protected void hideInternal() {
        Logger.info("Hiding view");

        // The time is stored only when a spin was started, so closing the wheel unspun keeps
        // shouldShowWheelOnStartup true.
        if (rouletteView.isSpinStarted()) {
            main.getSharedPreferences("prefs_wheel", 0).edit().putLong(ROULETTE_LAST_SHOW_TIME_PREF, System.currentTimeMillis()).apply();
        }

        stateManager.fireAction((UiState) null, null);

        // Cancels startRunnable if it has not run yet, so no bitmaps are built for a view that is
        // being hidden.
        rouletteView.removeCallbacks(startRunnable);

        // The view is removed only after its surface is destroyed, by posting a removal of that view.
        // Removing it earlier could pull the view while its surface is still in use.
        final RouletteView hiddenView = rouletteView;
        rouletteView.getO7Roulette().getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                // unused
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.info("Hiding view: surface destroyed");
                hiddenView.post(() -> {
                    Logger.info("Hiding view: surface destroyed POST");
                    softViewPlaceholder.removeView(hiddenView);
                    // A later show may already have put a new view in rouletteView, so the field
                    // is cleared only while it still points to the view hidden here.
                    if (rouletteView == hiddenView) {
                        rouletteView = null;
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // unused
            }
        });


        rouletteView.destroy();

        // Restores the shared app surface that startRunnable hid.
        TalkingFriendsApplication.getSurface().setVisibility(View.VISIBLE);

        main.getEventBus().removeListener(-7, this);
    }

    @Override
    protected void cancelInternal() {
        // Cancel goes through the state manager as CLOSE, so it takes the same path as the popup
        // timer.
        stateManager.fireAction(RouletteAction.CLOSE);
    }

    @Override
    protected boolean onBackPressedInternal() {
        stateManager.fireAction(RouletteAction.BACK);
        // Back is always consumed here; RouletteState handles BACK by closing.
        return true;
    }

    public void close() {
        main.checkAndCloseSoftView(SOFT_VIEW_ID);
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        Logger.info("Event ID: " + eventId + ", eventData = " + eventData);

        switch (eventId) {
            case -7:
                // The event closes the wheel only once a spin has started and is ignored before
                // that. Any other id throws, since only this one is registered.
                if (rouletteView.isSpinStarted()) {
                    stateManager.fireAction(RouletteAction.CLOSE);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown eventId = " + eventId);
        }
    }

    public boolean shouldShowWheelOnStartupOnPush() {
        return config.isShowPushPermutationOnNextStart();
    }

    public boolean shouldShowWheelOnStartup() {
        // With no stored time the default -1 gives a sum of 64,799,999, earlier than any current
        // clock, so the first start returns true. After a spin at time t it is true again once now
        // passes t + 64,800,000.
        return (main.getSharedPreferences("prefs_wheel", 0).getLong(ROULETTE_LAST_SHOW_TIME_PREF, -1) + ROULETTE_SHOW_AFTER_TIMEOUT) < System.currentTimeMillis();
    }

    public void updateGridData(SharedPreferences sharedPreferences) {
        // While the wheel is on screen its list must not be replaced, so new data is ignored until
        // it is hidden.
        if (isShown()) {
            return;
        }

        try {
            Gson gson = new Gson();
            String stringInventory = sharedPreferences.getString("wheelRewardNormal", null);
            //recreate the normal item permutation
            String[] itemInventory = gson.fromJson(stringInventory, String[].class);
            permutateCurrencySlices();
            LinkedList<RouletteSlice> rewardPermutationNormal = new LinkedList<>();
            for (String item : itemInventory) {
                rewardPermutationNormal.add(createRouletteSlice(item));
            }

            //make a fresh currency permutation
            permutateCurrencySlices();

            //recreate the push item permutation
            stringInventory = sharedPreferences.getString("wheelRewardPush", null);
            itemInventory = gson.fromJson(stringInventory, String[].class);
            LinkedList<RouletteSlice> rewardPermutationPush = new LinkedList<>();
            for (String item : itemInventory) {
                rewardPermutationPush.add(createRouletteSlice(item));
            }
            config.setRewardPermutationNormal(rewardPermutationNormal);
            config.setRewardPermutationPush(rewardPermutationPush);

            downloadCustomSliceIconsAsynch();
        } catch (Exception e) {
            config.setRewardPermutationNormal(null);
            config.setRewardPermutationPush(null);
            Logger.error(e.getMessage());

        }
    }

    private void downloadCustomSliceIconsAsynch() {
        if (!config.getDownloadCustomSliceIcons()) {
            return;
        }
        // The lists are copied before the thread starts, so the background loop walks its own
        // copies and not the config's lists.
        final List<RouletteSlice> normalSlices = new LinkedList<>(config.getRewardPermutationNormal());
        final List<RouletteSlice> pushSlices = new LinkedList<>(config.getRewardPermutationPush());
        Thread t = new Thread(() -> {
            for (RouletteSlice slice : normalSlices) {
                if (slice instanceof RouletteSliceCustomIcon) {
                    RouletteSliceCustomIcon rouletteSliceCustomIcon = (RouletteSliceCustomIcon) slice;
                    URL url;
                    try {
                        url = new URL(rouletteSliceCustomIcon.getPathToIcon());
                        // An icon is downloaded only when Util.loadImage returns null for its URL.
                        // A malformed URL is logged and the loop moves to the next slice.
                        if (Util.loadImage(main, url) == null) {
                            Util.downloadToFile(main, url);
                        }

                    } catch (MalformedURLException e) {
                        Logger.error(e.getMessage());
                    }

                }
            }

            for (RouletteSlice slice : pushSlices) {
                if (slice instanceof RouletteSliceCustomIcon) {
                    RouletteSliceCustomIcon rouletteSliceCustomIcon = (RouletteSliceCustomIcon) slice;
                    URL url;
                    try {
                        url = new URL(rouletteSliceCustomIcon.getPathToIcon());
                        if (Util.loadImage(main, url) == null) {
                            Util.downloadToFile(main, url);
                        }

                    } catch (MalformedURLException e) {
                        Logger.error(e.getMessage());
                    }

                }
            }
        });
        t.start();
    }

    private RouletteSlice createRouletteSlice(String stringID) {
        Preconditions.checkNotNull(stringID, ": itemID is null");
        try {
            // An id that parses as an int, such as "100", goes straight to the factory. Anything
            // else throws NumberFormatException and is looked up as an add-on key below.
            int gameCenterItemID = Integer.parseInt(stringID);
            return rouletteSliceFactory.createRouletteSlice(gameCenterItemID);
        } catch (NumberFormatException e) {
            Map<String, AddOn> addons = main.getAddOnManager().getAllAddOns();
            AddOn addon = addons.get(stringID);
            // Five cases fall back to a plain slice with DEFAULT_ADDON_VALUE_IN_GC: the add-on is
            // already bought, there is no store inventory, its icon does not load, its icon URL is
            // malformed, or it is not in readyAddOnsSet.
            if (addon.getState().isBought()) {
                Logger.debug("Addon already bought: [" + addon + "]");
                return rouletteSliceFactory.createRouletteSlice(DEFAULT_ADDON_VALUE_IN_GC);
            }

            if (storeInventory == null) {
                Logger.debug("No store inventory for addon icon: [" + addon + "]");
                return rouletteSliceFactory.createRouletteSlice(DEFAULT_ADDON_VALUE_IN_GC);
            }
            String pathToIcon = storeInventory.getIconUrl(addon);
            try {
                // The icon is only probed here and the bitmap is dropped; generateCustomIconSlice
                // loads it again when the wheel is shown.
                Bitmap bitmap = Util.loadImageBitmap(main, new URL(pathToIcon), false);
                if (bitmap == null) {
                    Logger.debug("Addon icon could not be found: pathToIcon: '" + pathToIcon + "' [" + addon + "]");
                    return rouletteSliceFactory.createRouletteSlice(DEFAULT_ADDON_VALUE_IN_GC);
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                Logger.error("Parsing addon URL failed: pathToIcon: '" + pathToIcon + "' [" + addon + "]");
                return rouletteSliceFactory.createRouletteSlice(DEFAULT_ADDON_VALUE_IN_GC);
            }
            if (!readyAddOnsSet.contains(addon)) {
                Logger.debug("Addon not yet ready: [" + addon + "]");
                return rouletteSliceFactory.createRouletteSlice(DEFAULT_ADDON_VALUE_IN_GC);
            }

            // The custom slice takes its layer resources and its icon offset, scale and rotation
            // from the config.
            RouletteSliceCustomIcon rouletteSliceCustomIcon = new RouletteSliceCustomIcon(main.getApplicationContext());
            rouletteSliceCustomIcon.setSliceBitmapRID(config.getSliceCustomLayerTopRID());
            rouletteSliceCustomIcon.setAddOn(addon);
            rouletteSliceCustomIcon.setSliceMaskBitmapRID(config.getSliceCustomMaskRID());
            rouletteSliceCustomIcon.setPathToIcon(pathToIcon);
            rouletteSliceCustomIcon.setSliceBitmapLayerBottemRID(config.getSliceCustomLayerBottomRID());
            rouletteSliceCustomIcon.setSliceIconYOffsetRatio(config.getSliceCustomIconYOffsetRatio());
            rouletteSliceCustomIcon.setSliceIconScaleRatio(config.getSliceCustomIconScaleRatio());
            rouletteSliceCustomIcon.setSliceIconRotation(config.getSliceCustomIconRotate());
            return rouletteSliceCustomIcon;
        }
    }

    /**
     * @param list  list to set the permutation into
     */
    private void permutateList(LinkedList<RouletteSlice> list) {
        // The list must be non-null and non-empty, and it is rebuilt in place.
        Preconditions.checkNotNull(list, Util.getCallingMethodSignature());
        Preconditions.checkArgument(!list.isEmpty(), Util.getCallingMethodSignature());

        PermutationSet<RouletteSlice> permSet = new PermutationSet<>();
        RouletteSlice lose = null;
        int emptySpaces = 0;
        // Every empty slice counts toward emptySpaces, but only the first is kept and reused for
        // every empty place.
        for (RouletteSlice state : list) {
            if (state instanceof RouletteSliceEmpty) {
                ++emptySpaces;
                if (lose == null) {
                    lose = state;
                }
            } else {
                permSet.add(state);
            }
        }

        int fullSpaces = list.size();
        double winItvl = 360d / fullSpaces;
        double loseItvl = 0;
        double winLimit = 360d;
        if (emptySpaces > 0) {
            winLimit = 0;
            loseItvl = 360d / emptySpaces;
        }

        // spread the empty slices evenly around the wheel, fill the rest with permuted rewards
        list.clear();
        RouletteSlice[] order = new RouletteSlice[fullSpaces];
        for (int i = 0; i < fullSpaces; i++) {
            // Example: for 6 slices with 2 empty, winItvl is 60, loseItvl is 180 and winLimit
            // starts at 0. Then i=0 (0°) and i=3 (180°) get the empty slice, and i=1, 2, 4 and 5
            // get rewards. With no empty slices winLimit stays 360, which (n-1)*360/n never
            // reaches, so every place gets a reward.
            if (i * winItvl >= winLimit) {
                list.add(lose);
                order[i] = lose;
                winLimit += loseItvl;
            } else {
                list.add(permSet.get());
                order[i] = list.getLast();
            }
        }
    }

    private void permutateCurrencySlices() {
        // Each call builds a new PermutationSet from the config's currency icon resource ids; a
        // null array leaves the factory's current set as it is.
        if (config.getSliceCurrencyArrayRIDs() != null) {
            List<Integer> icons = new LinkedList<>();
            for (int r : config.getSliceCurrencyArrayRIDs()) {
                icons.add(r);
            }
            PermutationSet<Integer> currencySlicesPermSet = new PermutationSet<>(icons);
            rouletteSliceFactory.setCurrencySlicesPermSet(currencySlicesPermSet);
        }
    }

    private void generateRouletteBitmaps(LinkedList<RouletteSlice> rouletteSlices) {
        // The types are checked in this order, and a slice that matches none of them gets no new
        // bitmap.
        for (RouletteSlice slice : rouletteSlices) {
            if (slice instanceof RouletteSliceCustomIcon) {
                generateCustomIconSlice((RouletteSliceCustomIcon) slice);
            } else if (slice instanceof RouletteSliceCurrency || slice instanceof RouletteSliceEmpty) {
                buildSliceFromCache(slice);
            } else if (slice instanceof RouletteValueSlice) {
                buildValueSlice((RouletteValueSlice) slice);
            }
        }
    }

    private void buildValueSlice(RouletteValueSlice value) {
        BitmapFactory.Options options = UnscaledBitmapLoader.getStandardOptions();
        // Decoded at ARGB_8888 with the unscaled loader options; the same resource also becomes
        // the view background.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        value.setSliceBitmap(BitmapFactory.decodeResource(main.getApplicationContext().getResources(),
                value.getSliceBitmapRID(), options));

        value.setBackgroundResource(value.getSliceBitmapRID());
    }

    private void buildSliceFromCache(RouletteSlice slice) {
        // Renders the slice as it currently draws into a bitmap the size of its background's
        // intrinsic width and height.
        Bitmap bitmap = Bitmap.createBitmap(slice.getBackground().getIntrinsicWidth(), slice.getBackground().getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        slice.draw(new Canvas(bitmap));
        slice.setSliceBitmap(bitmap);
    }

    private void generateCustomIconSlice(RouletteSliceCustomIcon slice) {
        Bitmap downloadedBitmap;
        Preconditions.checkNotNull(slice.getPathToIcon(), "slice.getPathToIcon()" + " is null");
        URL url;
        try {
            url = new URL(slice.getPathToIcon());
            downloadedBitmap = Util.loadImageBitmap(main, url, false);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadedBitmap = null;
        }

        Bitmap returnBitmap = null;
        Canvas canvas = null;
        Paint paint = null;
        Matrix matrix = null;

        // The masked composite is built only when the icon loaded, and only that composite is
        // stored on the slice at the end.
        if (downloadedBitmap != null) {
            BitmapFactory.Options options = UnscaledBitmapLoader.getStandardOptions();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap mask = BitmapFactory.decodeResource(main.getResources(), slice.getSliceMaskBitmapRID(), options);
            // The mask is copied because a Canvas needs a mutable bitmap. With SRC_IN, anything
            // drawn with this paint keeps its pixels only where the mask is opaque, weighted by
            // the mask's alpha.
            returnBitmap = mask.copy(Bitmap.Config.ARGB_8888, true);

            canvas = new Canvas(returnBitmap);
            paint = new Paint();


            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            paint.setXfermode(mode);
            paint.setFilterBitmap(true);

            // Example: with a 200 px wide mask, a 100 px icon and a scale ratio of 0.5,
            // maskToDownloadScale is 2, scale is 1 and tx is (200 - 100) / 2 = 50. The icon is
            // centred horizontally and pushed down by the height times the Y offset ratio.
            float maskToDownloadScale = (float) returnBitmap.getWidth()
                    / downloadedBitmap.getWidth();
            float scale = maskToDownloadScale * slice.getSliceIconScaleRatio();

            float tx = (returnBitmap.getWidth() - downloadedBitmap.getWidth()
                    * scale) / 2;
            float ty = returnBitmap.getHeight() * slice.getSliceIconYOffsetRatio();

            matrix = new Matrix();
            // Because of preScale and then preRotate, each icon point is first rotated about the
            // icon's centre, then scaled, then moved by tx and ty.
            matrix.preScale(scale, scale);
            matrix.preRotate(slice.getSliceIconRotation(), downloadedBitmap.getWidth() / 2.0f, downloadedBitmap.getHeight() / 2.0f);
            matrix.postTranslate(tx, ty);
        }

        // In the masked case the bottom layer is drawn with the SRC_IN paint, so it is clipped to
        // the mask too.
        Bitmap bottomLayerBitmap = BitmapFactory.decodeResource(main.getResources(), slice.getSliceBitmapLayerBottemRID());
        if (canvas == null) {
            canvas = new Canvas(bottomLayerBitmap.copy(Bitmap.Config.RGB_565, true));
        } else {
            //draw bottom layer
            canvas.drawBitmap(bottomLayerBitmap, 0, 0, paint);
        }

        if (downloadedBitmap != null) {
            //draw custom logo
            canvas.drawBitmap(downloadedBitmap, matrix, paint);
        }

        //draw top layer
        canvas.drawBitmap(BitmapFactory.decodeResource(main.getResources(), slice.getSliceBitmapRID()), 0, 0, null);

        if (returnBitmap != null) {
            slice.setSliceBitmap(returnBitmap);
        } else {
            slice.setSliceBitmap(null);
        }
    }

    /**
     * createRouletteSlice reads this set; nothing in this class removes entries from it.
     */
    public void addReadyAddOn(AddOn addon) {
        readyAddOnsSet.add(addon);
    }

    /**
     * Writes straight into the config, so setConfig must already have been called; the next
     * showInternal uses up the flag.
     */
    public void setShowPushPermutationOnNextStart(boolean showPushPermutationOnNextStart) {
        config.setShowPushPermutationOnNextStart(showPushPermutationOnNextStart);
    }

    public RouletteView getRouletteView() {
        return rouletteView;
    }

    public UiStateManager getStateManager() {
        return stateManager;
    }

    public RouletteConfig getConfig() {
        return config;
    }

    public void setConfig(RouletteConfig rouletteConfig) {
        config = rouletteConfig;
    }

    public O7RouletteView.OnSpinStopped getOnSpinStopped() {
        return onSpinStopped;
    }

    /**
     * Set up spin callback. Can be null.
     *
     * @param onSpinStopped the spin callback.
     */
    public void setOnSpinStopped(O7RouletteView.OnSpinStopped onSpinStopped) {
        this.onSpinStopped = onSpinStopped;
    }

    /**
     * Replaces the factory for later slice builds; permutateCurrencySlices gives it a fresh
     * currency set on each build and show.
     */
    public void setCustomRouletteFactory(RouletteSliceFactory rouletteSliceFactory) {
        this.rouletteSliceFactory = rouletteSliceFactory;
    }

    @Override
    public void onBannerHeightChange(int height) {
        // Forwards to the current view, which is set from showInternal until its surface-destroyed
        // removal clears it.
        rouletteView.onBannerHeightChange(height);
    }

}

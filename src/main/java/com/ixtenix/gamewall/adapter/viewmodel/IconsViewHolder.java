/*
 * Binds game-wall tiles (installed-app offers, promo offers, mini games and a reward tile) into a
 * row that subclasses lay out, and routes taps to the right action. addItem inflates one view per
 * entry, hands it to the subclass's createView, then fills it through setItemData, which splits
 * reward tiles from ordinary ones. Offer taps go through postStartPromoOffer, which opens an
 * installed app directly or, on a network dispatcher, resolves an action url, a store link and a
 * click-url deep link. The static resolveEnabled flag is shared by every holder and decides which
 * of those urls is opened. In packages whose name contains "huawei", a client-credentials token is
 * fetched into mToken at construction and used later to request store links.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.concurrency.O7Dispatchers;
import com.ixtenix.funnetworks.ui.OutlineTextView;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamewall.GameWallManager;
import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.adapter.DialogCallback;
import com.ixtenix.gamewall.analytics.GameWallAnalyticsEvents;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.configuration.IconConfiguration;
import com.ixtenix.gamewall.data.GWAppData;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWMiniGame;
import com.ixtenix.gamewall.data.GWOfferData;
import com.ixtenix.gamewall.data.GWRewardData;
import com.ixtenix.gamewall.reward.RewardHandler;
import com.ixtenix.gamewall.reward.RewardViewUpdater;
import com.ixtenix.gamewall.ui.dialogs.GWDialogSpinner;
import com.ixtenix.gamewall.utils.BackendCommunication;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.gamewall.utils.MaskTransformation;
import com.ixtenix.gamewall.utils.SoundPoolManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IconsViewHolder extends GWItemsHolder {

    static final String TAG = IconsViewHolder.class.getSimpleName();

    private final GWConfiguration gwConfiguration;
    private final BackendCommunication backendCommunication;
    private final DialogCallback dialogCallback;
    private final LayoutInflater inflater;
    /**
     * Drives the reward tile: it says whether a reward can be collected, and the RewardViewUpdater
     * registered with it keeps the tile's amount, timer, icon and button current.
     */
    protected final RewardHandler rewardHandler;

    // While true, the action url / click url may still be opened; cleared once a link has been handled
    static boolean resolveEnabled;

    /**
     * Bearer token for the store-link request. It is written on a background thread by the token
     * callback and is set to an empty string when the token request fails.
     */
    protected String mToken;

    /**
     * The token request starts here, so each holder built in a matching package sends its own
     * request. mToken belongs to the instance, so a new holder begins with no token.
     */
    public IconsViewHolder(View itemView,
                           GWConfiguration gwConfiguration,
                           BackendCommunication backendCommunication,
                           DialogCallback dialogCallback,
                           RewardHandler rewardHandler) {
        super(itemView);

        this.gwConfiguration = gwConfiguration;
        this.backendCommunication = backendCommunication;
        this.dialogCallback = dialogCallback;
        this.rewardHandler = rewardHandler;
        this.inflater = LayoutInflater.from(itemView.getContext());
        // Returns at once unless the package name matches, and starts an asynchronous request
        // otherwise, so mToken may still be empty right after construction.
        getHuaweiToken();
        Logger.debug(TAG, "getHuaweiToken ");
    }

    /**
     * Implemented by subclasses to place the inflated view at the given position out of numOfIcons
     * slots and return the view that setItemData should fill.
     */
    protected abstract View createView(View inflatedView, int index, int numOfIcons);

    /**
     * Called before new entries are added so views from an earlier bind are removed first.
     */
    protected abstract void clearLayout();

    public void addItem(ArrayList<GWBaseData> entries, IconConfiguration iconConfig) {

        setGwItems(entries);
        // A max_positions of -1 means the icon configuration sets no limit, so the category limit
        // is used instead. For example, -1 with a category maximum of 4 gives 4 slots, and 6 gives
        // 6 whatever the category says.
        int numerOfIcons = iconConfig.getMax_positions() != -1 ? iconConfig.getMax_positions() : gwConfiguration.getCategoryMaxPositions();
        clearLayout();

        for (int i = 0; i < entries.size(); i++) {
            View inflatedView;
                // The reward layout is chosen by class alone. setItemData also requires
                // isReward(), so a GWRewardData that is not a reward gets the reward layout but
                // the ordinary item binding.
                inflatedView = entries.get(i) instanceof GWRewardData ?
                        inflater.inflate(R.layout.gw_holder_icon_reward, (ViewGroup) itemView, false)
                        : inflater.inflate(R.layout.gw_holder_icon, (ViewGroup) itemView, false);

            View view = createView(inflatedView, i, numerOfIcons);
            setItemData(view, entries.get(i));
        }
    }

    private void setItemData(View view, GWBaseData gwBaseItem) {
        // Only an active reward entry gets the reward binding. Every other entry, including a
        // non-reward GWRewardData, is bound as a normal icon.
        if (gwBaseItem instanceof GWRewardData && ((GWRewardData) gwBaseItem).isReward()) {
            handleRewardData(view);
        } else {
            handleItemData(gwBaseItem, view);
        }
    }

    private void handleRewardData(View view) {
        ImageView icon = view.findViewById(R.id.imageview_icon_image);
        OutlineTextView callToAction = view.findViewById(R.id.otextview_icon_button);
        TextView reward = view.findViewById(R.id.textview_reward_amount);
        TextView timer = view.findViewById(R.id.textview_reward_timer);

        AppCompatImageView backgroundView = view.findViewById(R.id.imageview_icon_background);
        backgroundView.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_plate_basic));

        handleTouchAnimation(view);

        // Taps do nothing while the handler reports no reward. When it is active, collection is
        // recorded before the claim dialog is shown.
        view.setOnClickListener(v -> {
            if (rewardHandler.isActive()) {
                rewardHandler.onRewardCollected();
                dialogCallback.showRewardClaimDialog();
            }
        });

        // From here on the handler owns updating these four views. This method only sets the
        // background, the touch animation and the click.
        rewardHandler.registerListener(
                view,
                new RewardViewUpdater(
                        gwConfiguration,
                        reward,
                        timer,
                        icon,
                        callToAction
                )
        );
    }

    private void handleItemData(GWBaseData gwBaseData, View view) {
        ImageView iconImageView = view.findViewById(R.id.imageview_icon_image);
        TextView title = view.findViewById(R.id.textview_icon_title);
        AppCompatImageView badgeRight = view.findViewById(R.id.imageview_icon_badge_right);
        AppCompatImageView badgeLeft = view.findViewById(R.id.imageview_icon_badge_left);
        AppCompatImageView eventBadg = view.findViewById(R.id.imageview_icon_event);
        AppCompatImageView backgroundView = view.findViewById(R.id.imageview_icon_background);

        // Picasso loads asynchronously, so the icon may appear after the rest of the tile has been
        // bound.
        loadIcon(gwBaseData, iconImageView);

        backgroundView.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_plate_basic));

        // A missing name hides the whole tile but keeps its space, so the row layout does not
        // shift.
        if (gwBaseData.getName() != null) {
            title.setText(gwBaseData.getName());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }

        // The right download badge is shown only for entries that are neither mini games nor
        // installed-app entries, such as promo offers.
        if (gwBaseData instanceof GWMiniGame || gwBaseData instanceof GWAppData) {
            badgeRight.setVisibility(View.INVISIBLE);
        } else {
            badgeRight.setVisibility(View.VISIBLE);
        }

        if (gwBaseData instanceof GWMiniGame && ((GWMiniGame) gwBaseData).isEventGame()) {
            backgroundView.setBackground(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_plate_event));
            title.setTextColor(view.getContext().getResources().getColor(R.color.gw_text_event_color));
            eventBadg.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_badge_event));
            eventBadg.setVisibility(View.VISIBLE);
        } else {
            eventBadg.setVisibility(View.INVISIBLE);
        }

        if (gwConfiguration.isShowAdLabel()) {
            badgeRight.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_download_button_ad));
        } else {
            badgeRight.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_download_button));
        }

        // When the badge type is null the left badge keeps whatever visibility it already has. Any
        // non-notification type hides it with GONE.
        if (gwBaseData.getBadgeType() != null) {
            if (gwBaseData.getBadgeType().equals(GWBaseData.BadgeType.NOTIFICATION)) {
                badgeLeft.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), R.drawable.gw_badge_notification));
                badgeLeft.setVisibility(View.VISIBLE);
            } else {
                badgeLeft.setVisibility(View.GONE);
            }
        }

        handleTouchAnimation(view);

        view.setOnClickListener(view1 -> {
            SoundPoolManager.getInstance().playClickSound(itemView.getContext());

            // Each branch needs both the type enum and the matching class, so an entry whose type
            // and class disagree plays the click sound and does nothing else.
            if (gwBaseData.getType() == GWBaseData.ItemType.MINI_GAME && gwBaseData instanceof GWMiniGame) {
                openMiniGameWithId(gwBaseData);
            } else if (gwBaseData.getType() == GWBaseData.ItemType.CP && gwBaseData instanceof GWOfferData) {
                postStartPromoOffer(gwBaseData, false);
            } else if (gwBaseData.getType() == GWBaseData.ItemType.APP && gwBaseData instanceof GWAppData) {
                postStartPromoOffer(gwBaseData, false);
            }
        });
    }

    private void handleTouchAnimation(View view) {
        // Duration and scale are read from string resources and parsed on every touch event. A
        // value that is not numeric throws NumberFormatException inside the listener.
        view.setOnTouchListener((v, motionEvent) -> {
            String sDuration = view.getContext().getResources().getString(R.string.animation_duration);
            String sScale = view.getContext().getResources().getString(R.string.animation_scale);

            int animationDuration = Integer.parseInt(sDuration);
            float scale = Float.parseFloat(sScale);

            // Above 100 ms the tap is animated: down shrinks the view to the scale value, up grows
            // it back and clicks after the animation, and cancel grows it back without a click. At
            // 100 ms or less each touch event calls performClick directly.
            if (animationDuration > 100) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", scale);
                        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", scale);
                        scaleAnimatorX.setDuration(animationDuration);
                        scaleAnimatorY.setDuration(animationDuration);

                        AnimatorSet scaleSet = new AnimatorSet();
                        scaleSet.play(scaleAnimatorX).with(scaleAnimatorY);
                        scaleSet.start();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        playAnimationExpand(view, false, animationDuration);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        playAnimationExpand(view, true, animationDuration);
                        break;
                    }
                }
            } else {
                view.performClick();
            }

            // Returning true consumes every event, so the view's own click detection never runs.
            // Clicks come only from the performClick calls here and in playAnimationExpand.
            return true;
        });
    }

    private void loadIcon(GWBaseData item, ImageView iconImageView) {


        if (item instanceof GWAppData || item instanceof GWOfferData) {
            Picasso.get()
                    .load(item.getIconUrl())
                    .transform(new MaskTransformation(itemView.getContext(), R.drawable.icon_mask))
                    .placeholder(R.drawable.gw_placeholder_icon)
                    .into(iconImageView);
        } else if (item instanceof GWMiniGame) {
            // Mini-game icons come from a drawable in the app's resources looked up by app id. The
            // cast requires the item view's context to be an Activity. A result of 0 means no
            // drawable was found, so nothing is loaded and the view keeps its current image.
            int imageId = CommonUtils.getDrawableFromActivityResource(item.getAppId(), (Activity) itemView.getContext());
            if (imageId != 0) {
                Picasso.get()
                        .load(imageId)
                        .fit()
                        .transform(new MaskTransformation(itemView.getContext(), R.drawable.icon_mask))
                        .placeholder(R.drawable.gw_placeholder_icon)
                        .into(iconImageView);
            }
        }
    }

    private void playAnimationExpand(View view, boolean isCancel, int animationDuration) {
        // Animates back to the natural scale of 1 from wherever the press animation left the view.
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1);
        scaleAnimatorX.setDuration(animationDuration);
        scaleAnimatorY.setDuration(animationDuration);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleAnimatorX).with(scaleAnimatorY);
        scaleSet.start();

        if (!isCancel) {
            // The click is delayed by the animation duration so the tap action runs after the tile
            // has finished expanding.
            view.postDelayed(view::performClick, animationDuration);
        }
    }

    /**
     * The expanded flag only changes the unit-type label sent in click analytics. Each call on
     * this screen passes false.
     */
    private void postStartPromoOffer(GWBaseData data, boolean expanded) {
        String appId = data.getAppId();
        Logger.debug(TAG, "Starting promo offer " + appId);
        // An installed target is opened directly and nothing further happens. If the launch throws
        // ActivityNotFoundException, the method falls through to the online flow below as if the
        // app were not installed.
        if (CommonUtils.isAppInstalled(itemView.getContext(), appId)) {
            try {
                if (FelisCore.getAnalytics().isGroupActive("gamewall")) {
                    GameWallAnalyticsEvents.GwOnClickAnalyticsEvent event = new GameWallAnalyticsEvents.GwOnClickAnalyticsEvent(
                        expanded ? "expanded" : data.getUnitTypeStr(),
                        data.getAppId(),
                        data.getRowIdx(),
                        data.getColIdx(),
                        data.getType().getName(),
                        data.prepareItemConf()
                    );

                    FelisCore.getAnalytics().logEvent(event);
                }

                CommonUtils.openApp(itemView.getContext(), appId, "");

                return;
            } catch (ActivityNotFoundException ignore) {
                Logger.debug(TAG, "Cannot open presumably installed advertiser " + appId);
            }
        }

        // Offline taps show a dialog and stop before the spinner, so no spinner is left to
        // dismiss.
        if (!CommonUtils.isOnline(itemView.getContext())) {
            dialogCallback.showNoInternetDialog();

            if (FelisCore.getAnalytics().isGroupActive("gamewall")) {
                FelisCore.getAnalytics().logEvent(
                    new GameWallAnalyticsEvents.GwNoConnectionAnalyticsEvent(
                        "no-connection",
                        data.getAppId(),
                        data.getRowIdx(),
                        data.getColIdx(),
                        data.getType().getName(),
                        data.prepareItemConf()
                    )
                );
            }

            return;
        }

        if (FelisCore.getAnalytics().isGroupActive("gamewall")) {
            FelisCore.getAnalytics().logEvent(
                new GameWallAnalyticsEvents.GwCloseAnalyticsEvent(
                    "CP"
                )
            );
        }

        // The spinner is shown on the calling thread and dismissed at the end of the runnable,
        // after the background work finishes.
        GWDialogSpinner spinner = new GWDialogSpinner(itemView.getContext());
        spinner.show();

        // Only GWOfferData does any work here. For an installed-app entry that reaches this point,
        // the runnable only dismisses the spinner.
        Runnable runnable = () -> {
            Logger.debug(TAG, "Starting server promo offer " + appId);

            try {
                    // The flag is raised before any url is tried. Whichever path opens a link
                    // clears it, so the later steps skip their own opening.
                    resolveEnabled = true;

                if (data instanceof GWOfferData) {
                    if (FelisCore.getAnalytics().isGroupActive("gamewall")) {
                        GameWallAnalyticsEvents.GwOnClickAnalyticsEvent event = new GameWallAnalyticsEvents.GwOnClickAnalyticsEvent(
                                expanded ? "expanded" : data.getUnitTypeStr(),
                                data.getAppId(),
                                data.getRowIdx(),
                                data.getColIdx(),
                                data.getType().getName(),
                                data.prepareItemConf()
                        );

                        FelisCore.getAnalytics().logEvent(event);
                    }
                    GWOfferData offerData = (GWOfferData) data;
                    if (CommonUtils.hasText(offerData.getActionUrl())) {
                        try {

                            // getHuaweiLink returns without calling the listener when the package
                            // name does not match. Otherwise it answers from its own network
                            // thread, so resolveEnabled stays true until that callback runs and
                            // the lines after this call may still see it raised.
                            getHuaweiLink(itemView.getContext(), data.getAppId(), new OnGetLinkListener() {
                                @Override
                                public void onSuccess(String url) throws Exception {
                                    resolveEnabled = false;
                                    Logger.debug(TAG, "huawei url " + url);
                                    // An empty store link falls back to the offer's own action
                                    // url.
                                    if (!TextUtils.isEmpty(url)) {
                                        CommonUtils.openUrl(itemView.getContext(), url);

                                    } else {
                                        CommonUtils.openUrl(itemView.getContext(), offerData.getActionUrl());
                                    }
                                }

                                @Override
                                public void onFaile() throws Exception {
                                    resolveEnabled = false;
                                    Logger.debug(TAG, "huawei url " + "onFaile");

                                    CommonUtils.openUrl(itemView.getContext(), offerData.getActionUrl());
                                }
                            });

                        } catch (Exception e) {
                            resolveEnabled = false;
                            Logger.debug(TAG, "Failed to open promo action url " + offerData.getActionUrl());
                        }
                        // Outside Huawei builds, an action url that no link callback has already
                        // handled is opened directly.
                        if (resolveEnabled && !AppConfig.BUILD_VENDOR.endsWith("huawei")) {
                            resolveEnabled = false;
                            Logger.debug(TAG, "Actional url 跳转");
                            CommonUtils.openUrl(itemView.getContext(), offerData.getActionUrl());
                        }
                    }

                    // Position is appended only when both indexes are known. For example, row 2
                    // and column 3 add "&lx=2&ly=3", while a -1 in either index leaves the click
                    // url unchanged.
                    StringBuilder url = new StringBuilder(offerData.getClickUrl());
                    if (data.getRowIdx() != -1 && data.getColIdx() != -1) {
                        url.append("&")
                                .append("lx")
                                .append("=")
                                .append(data.getRowIdx())
                                .append("&")
                                .append("ly")
                                .append("=")
                                .append(data.getColIdx());
                    }

                    // The current value of resolveEnabled is passed to the backend, and the result
                    // is opened only if the flag is still raised and the url has text.
                    String deepLinkUrl = backendCommunication.resolveDeepLink(url.toString(), true, resolveEnabled);
                    if ( resolveEnabled && CommonUtils.hasText(deepLinkUrl)) {
                        CommonUtils.openUrl(itemView.getContext(), deepLinkUrl);
                    }
                }

            } catch (Exception ex) {
                // Any exception in the runnable ends up here and the spinner is still dismissed
                // below. The cast assumes the entry is an offer, so another entry type would throw
                // ClassCastException from this handler.
                Logger.debug(TAG, "Error starting promo offer " + ((GWOfferData)data).getId());
            }

            spinner.dismiss();
        };

        O7Dispatchers.singleNetwork().execute(runnable);
    }

    private void openMiniGameWithId(GWBaseData data) {
        if (FelisCore.getAnalytics().isGroupActive("gamewall")) {
            FelisCore.getAnalytics().logEvent(
                new GameWallAnalyticsEvents.GwOnClickAnalyticsEvent(
                    data.getUnitTypeStr(),
                    data.getAppId(),
                    data.getRowIdx(),
                    data.getColIdx(),
                    data.getType().getName(),
                    data.prepareItemConf()
                )
            );
        }

        // The click and the fresh-load flag are written before the game opens, so both are stored
        // before the game screen starts.
        CommonUtils.setMinigameClick(itemView.getContext(), (GWMiniGame) data);
        CommonUtils.setFreshLoad(itemView.getContext(), false);
        GameWallManager.openMiniGame(((GWMiniGame) data).getId());
    }

    /**
     * Callbacks for the store-link request. They run on the network worker thread, not the UI
     * thread.
     */
    private interface OnGetLinkListener {
        void onSuccess(String url) throws Exception;

        void onFaile() throws Exception;
    }

    /**
     * Callbacks for netWork. onSuccess gets the response body, and onFaile is called for any
     * status other than 200.
     */
    private interface OnNetWorkListener {
        void onSuccess(String json) throws Exception;

        void onFaile() throws Exception;

    }

    /**
     * The lowercased package name is compared, so case does not matter. A non-empty mToken skips
     * the request, and an earlier failure leaves it empty, so a later call tries again.
     */
    public void getHuaweiToken() {
        if (!itemView.getContext().getPackageName().toLowerCase().contains("huawei")) {
            return;
        }
        if (!TextUtils.isEmpty(mToken)) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // Both credentials come from string resources of these names in the app package. A
            // missing one makes getkey throw before any request is sent, and the catch only prints
            // it.
            object.put("client_id", getkey(itemView.getContext(), "client_id"));
            object.put("client_secret", getkey(itemView.getContext(), "client_secret"));
            object.put("grant_type", "client_credentials");
            netWork(object.toString(), "https://connect-api.cloud.huawei.com/api/oauth2/v1/token", "", "", new OnNetWorkListener() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    JSONObject jo = new JSONObject(json);
                    mToken = jo.getString("access_token");
                }

                @Override
                public void onFaile() {
                    mToken = "";
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener is called only in packages whose name matches. Errors while building the
     * request are reported through onFaile, but a failure to parse "link" in the response happens
     * on the worker thread, is printed there, and reaches no callback.
     */
    public void getHuaweiLink(Context context, String pkgName, OnGetLinkListener onGetLinkListener) throws Exception {
        if (!itemView.getContext().getPackageName().toLowerCase().contains("huawei")) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("callerPkgName", context.getPackageName());
            object.put("pkgName", pkgName);
            object.put("detailType", "5");
            // The request carries the caller package, the target package, detail type "5" and the
            // current epoch milliseconds.
            object.put("ts", System.currentTimeMillis());

            // The token passed is whatever mToken holds now. If the token request has not finished
            // yet, netWork sends no authorization headers.
            netWork(object.toString(), "https://connect-api.cloud.huawei.com/api/agd/cbs/v2/agd-link-generate", mToken, getkey(itemView.getContext(), "client_id"), new OnNetWorkListener() {
                @Override
                public void onSuccess(String json) throws Exception {
                    JSONObject jo = new JSONObject(json);
                    onGetLinkListener.onSuccess(jo.getString("link"));
                }

                @Override
                public void onFaile() throws Exception {
                    onGetLinkListener.onFaile();
                }
            });
        } catch (Exception e) {
            onGetLinkListener.onFaile();
            e.printStackTrace();
        }
    }


    /**
     * Each call starts its own thread and returns at once. All outcomes are reported on that
     * thread, and an exception there is printed with no callback at all.
     */
    public void netWork(String json, String url, String mToken, String client_id, OnNetWorkListener onNetWorkListener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    // Connecting may take up to 50 seconds, but each read times out after 10
                    // seconds.
                    conn.setConnectTimeout(50000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Auth headers are added only when both arguments are non-empty. The client_id
                    // header is read again from resources rather than taken from the argument.
                    if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(client_id)) {
                        conn.setRequestProperty("client_id", getkey(itemView.getContext(), "client_id"));
                        conn.setRequestProperty("Authorization", "Bearer " + mToken);
                    }
                    conn.connect();
                    OutputStream out = conn.getOutputStream();
                    // getBytes() uses the platform default charset for the JSON body.
                    out.write(json.getBytes());//将要传递的数据写入连接中
                    out.flush();
                    out.close();
                    if (conn.getResponseCode() == 200) {
                        //Call successful
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = null;
                        StringBuilder response = new StringBuilder();
                        // Each line gets a trailing newline, so the body passed on ends with one
                        // extra "\n". JSON parsing ignores that whitespace.
                        while ((line = in.readLine()) != null) {
                            response.append(line).append("\n");
                        }
                        in.close();
                        conn.disconnect();

                        Logger.debug(TAG, "huawei network post response received");
                        onNetWorkListener.onSuccess(response.toString());
                    } else {
                        onNetWorkListener.onFaile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public String getkey(Context context, String key) {
        // Resolves a string resource by name at runtime. getIdentifier returns 0 for an unknown
        // name, and getString(0) then throws Resources.NotFoundException.
        return context.getResources().getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}

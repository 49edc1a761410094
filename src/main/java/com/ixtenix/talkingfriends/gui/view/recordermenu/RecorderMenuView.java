/*
 * Runs the menu shown after a recording, where the user converts the recorded video and hands it
 * to another app or to a sub view. A tap on a share target stores a launch step in currentTask and
 * then calls convertVideo, which configures the recorder's video generator and starts AVI
 * rendering. The creator listener's onComplete then either starts a media scan, whose callback
 * fills in the stream URI and runs that step, or shows the selected sub view. The fields
 * sendIntent, contentUri, contentPath and currentTask carry state across these asynchronous steps.
 * showViewInternal must run before any method that touches the binding, and hideViewInternal
 * removes the views and listeners it set up.
 */
package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixtenix.engine.Engine;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.FunnetworkFileProvider;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.ViewHandler;
import com.ixtenix.talkingfriends.activity.AnimationPlayer;
import com.ixtenix.talkingfriends.databinding.RecorderMenuBinding;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.BannerLocation;
import com.ixtenix.talkingfriends.gui.O7ImageButton;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListObject;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.util.MediaScannerNotifier;
import com.ixtenix.util.Util;
import com.ixtenix.video.avi.AviCreator;
import com.ixtenix.video.avi.AviCreatorListener;
import com.ixtenix.video.avi.AviData;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * Serves as the helper for the whole menu and owns the progress, SD card and mail sub views that
 * it swaps in. It also reacts to activity resume events, banner height changes and safe area
 * changes.
 */
public class RecorderMenuView extends RecorderViewHelper implements EventListener, OnBannerHeightChangeListener, DisplayObstructionsHelper.Observer {
    private final Activity main;
    private final int includeID;
    protected MainProxy mainProxy;
    private RecorderMenuBinding recorderMenuBinding;
    private final PackageManager packageManager;
    /**
     * Sub view to show once conversion completes. saveVideoToSDCard and sendViaMail set it; a
     * direct tap on a share target leaves it alone. onComplete clears it when a share task is
     * pending.
     */
    private RecorderViewHelper currentView;
    private RecorderMenuProgressView progressView;
    private RecorderMenuSDCardView sdCardView;
    private RecorderMenuMailView mailView;
    private O7ImageButton galleryButton;
    /**
     * One ACTION_SEND intent reused for every share. setupIntent fills in the defaults, and each
     * tap's task overwrites the stream, the text and the target component before launching.
     */
    private Intent sendIntent;
    private final boolean landscape;
    private final BannerLocation bannerLocation;
    private ViewHandler viewHandler;
    public static final String MIME_TYPE = "video/mp4";
    private static final String SMS_BODY = "sms_body";
    private MediaScannerNotifier mediaScannerNotifier;
    /**
     * Launch step for the tapped share target, held back until the converted file's URI exists. It
     * runs once, from the scan callback or from onComplete, and is then nulled.
     */
    private Runnable currentTask;
    /**
     * Location of the last converted video, written by the media scan callback or, for files
     * outside external storage, by onComplete.
     */
    private Uri contentUri;
    private String contentPath;
    /**
     * Set when the player activity starts, so the next resume event is not treated as a return
     * from sharing.
     */
    private boolean playActivityLaunched = false;
    private UiStateManager uiStateManager;

    private LinkedList<SharingListObject> sharingListObjects;

    private AviCreatorListener videoCreatorListener;

    /**
     * Counts buttons placed in two-column landscape mode: even counts go to the left column and
     * odd counts to the right.
     */
    private int landscapePutButtonCounter;

    /**
     * Codes kept in pendingSharingAction so that onWriteExternalStoragePermissionResult can replay
     * the action the storage prompt interrupted.
     */
    private static final int PENDING_onButtonClick = 1;
    private static final int PENDING_saveVideoToSDCard = 2;
    private static final int PENDING_sendViaMail = 3;
    /**
     * Each flag makes the next MAIN_ACTIVITY_ON_RESUME event skip the rate dialog; onEvent then
     * clears it.
     */
    private boolean resumingFromPermissionDialog = false;
    private boolean resumingFromInAppReview = false;
    /**
     * Holds the action code and, for button taps, the group ID and resolved target. It is null
     * when nothing is waiting on permission.
     */
    private Pair<Integer, Pair<String, ResolveInfo>> pendingSharingAction = null;

    /**
     * Latest insets from DisplayObstructionsHelper. It stays null until the first callback, and
     * until then adjustInsets uses zero margins.
     */
    private DisplaySafeArea safeArea;

    /**
     * Only stores the arguments and looks up collaborators. Nothing is inflated until
     * showViewInternal, so the binding and sub views stay null before then.
     */
    public RecorderMenuView(Activity main, int includeID, boolean landscape, BannerLocation bannerLocation) {
        super();
        this.main = main;
        this.includeID = includeID;
        this.landscape = landscape;
        this.bannerLocation = bannerLocation;

        mainProxy = TalkingFriendsApplication.getMainActivity();

        packageManager = main.getPackageManager();
    }

    /**
     * Inflates and shows the menu. If the container already has children, a menu is already
     * inflated, so it returns false rather than inflating twice. initView must come before
     * showMainMenuView because the latter needs the binding. After showing, the main activity is
     * soft-paused and this object subscribes to resume events; hideViewInternal undoes both.
     */
    @Override
    protected boolean showViewInternal() {
        ViewGroup recorderMenuContainer = main.findViewById(includeID);
        if (recorderMenuContainer.getChildCount() > 0) {
            return false;
        }

        initView();

        if (currentView != null) {
            currentView.hideView();
        }

        showMainMenuView();

        mainView.setVisibility(View.VISIBLE);
        recorderMenuContainer.setVisibility(View.VISIBLE);

        viewHandler.showView();

        mainProxy.softPause();
        mainProxy.onRecorderMenuShown();
        mainProxy.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);
        return true;
    }

    /**
     * Undoes what showViewInternal and initView set up. It stops any running conversion first,
     * detaches touch listeners, and empties the container so its child count is zero again and the
     * next showViewInternal passes its guard. Fields are then nulled, which is why the progress
     * callbacks check for a null progress view.
     */
    @Override
    protected boolean hideViewInternal() {
        mainView.setVisibility(View.GONE);
        AviCreator.quitConverting();

        com.ixtenix.funnetworks.util.Util.hideSoftKeyboard(getMain(), getMainView());
        viewHandler.hideView();
        final ViewGroup recorderMenuContainer = main.findViewById(includeID);

        mainView.setOnTouchListener(null);
        recorderMenuContainer.setOnTouchListener(null);

        recorderMenuBinding.recorderMenuButtonClose.setOnTouchListener(null);
        recorderMenuBinding.recorderMenuContent.recorderMenuButtonPlay.setOnTouchListener(null);

        recorderMenuContainer.setVisibility(View.GONE);

        if (recorderMenuContainer.getChildCount() > 0) {
            recorderMenuContainer.removeAllViews();
        }

        mainView = null;
        progressView = null;
        sdCardView = null;
        mailView = null;
        galleryButton = null;
        currentView = null;
        mediaScannerNotifier = null;
        currentTask = null;
        viewHandler = null;
        pendingSharingAction = null;

        mainProxy.getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);

        FelisCore.getAnalytics().logEvent(new VideoSharingEvent.ExitShareScreen());

        DisplayObstructionsHelper.unregisterSafeAreaObserver(this);
        mainProxy.removeOnBannerHeightChangeListener(this);

        return true;
    }

    /**
     * Builds a fresh menu. It inflates the layout, registers for banner and safe area updates and
     * applies the current insets, styles the labels, picks the column layout, and creates the sub
     * views and the share list. setupIntent must run before initButtons, because the button list
     * is derived from the activities that can handle sendIntent.
     */
    private void initView() {
        uiStateManager = new UiStateManager();

        final ViewGroup recorderMenuContainer = main.findViewById(includeID);

        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, which becomes mainView.
        mainView = main.getLayoutInflater().inflate(R.layout.recorder_menu, recorderMenuContainer);
        recorderMenuBinding = RecorderMenuBinding.bind(mainView);

        mainProxy.addOnBannerHeightChangeListener(this);
        DisplayObstructionsHelper.registerSafeAreaObserver(this);
        adjustInsets();

        final String labelFont = main.getString(R.string.expressway_extra_bold_typeface);
        final Typeface tf1 = Util.getFont(labelFont, main.getAssets());
        final String secondLabelFont = main.getString(R.string.expressway_semi_bold_typeface);
        final Typeface secondTf = Util.getFont(secondLabelFont, main.getAssets());
        if (tf1 != null) {
            recorderMenuBinding.recorderMenuContent.recorderMenuShareToTextView.setTypeface(secondTf);
            recorderMenuBinding.recorderMenuContent.recorderMenuShareToTextView.setText(recorderMenuBinding.recorderMenuContent.recorderMenuShareToTextView.getText().toString().toUpperCase());
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonPlay.setTypeface(tf1);
        }

        // Two columns are used only in landscape on screens that showSingleColumn does not
        // restrict; otherwise all buttons stack in the single vertical list.
        if (landscape && !showSingleColumn()) {
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayoutLeft.setVisibility(View.VISIBLE);
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayoutRight.setVisibility(View.VISIBLE);
        }

        progressView = new RecorderMenuProgressView(this, recorderMenuBinding);

        sdCardView = new RecorderMenuSDCardView(this);

        mailView = new RecorderMenuMailView(this);

        // The share groups and their order are read through the private prefs file.
        final SharedPreferences p = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        sharingListObjects = SharingListObject.getVideoListFromGridDataOrUseFallback(p);

        // When the scan of a converted file finishes, its URI and path are recorded and attached
        // to sendIntent, and a pending share task runs exactly once.
        mediaScannerNotifier = new MediaScannerNotifier(main, null) {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                super.onScanCompleted(path, uri);

                RecorderMenuView.this.contentUri = uri;
                RecorderMenuView.this.contentPath = path;

                if (sendIntent != null) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, RecorderMenuView.this.contentUri);

                    if (currentTask != null) {
                        currentTask.run();
                        currentTask = null;
                    }
                }
            }
        };

        setupIntent();

        initButtons();

        initViewHandler();
    }

    /**
     * Wires up the play and close buttons, then adds one button per share target. Targets come
     * from filterByIntentsList, which matches the configured sharing list against activities that
     * accept sendIntent, in the map's insertion order. Unless the age gate has been passed, only
     * the GALLERY group is shown. A null ResolveInfo marks a group with no matching app, and
     * handleHardcodedGroup handles it.
     */
    private void initButtons() {
        // Reset so that reloadButtons starts the two-column alternation on the left again.
        landscapePutButtonCounter = 0;

        final ButtonOnActionTouchListener closeButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View view, MotionEvent event) {
                super.onRelease(view, event);

                RecorderMenuView.this.onBackPressed();
            }
        };
        recorderMenuBinding.recorderMenuButtonClose.setOnTouchListener(closeButtonListener);

        final String playBtnText = recorderMenuBinding.recorderMenuContent.recorderMenuButtonPlay.getText().toString().toUpperCase();
        recorderMenuBinding.recorderMenuContent.recorderMenuButtonPlay.setText(playBtnText);
        final ButtonOnActionTouchListener playButtonOnActionTouchListener = new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View view, MotionEvent event) {
                super.onRelease(view, event);

                FelisCore.getAnalytics().logEvent(new VideoSharingEvent.PlayRecordedVideo());

                playRecordedAnimation();
            }
        };
        recorderMenuBinding.recorderMenuContent.recorderMenuButtonPlay.setOnTouchListener(playButtonOnActionTouchListener);

        boolean isUserOldEnough = mainProxy.getGridManager().getAgeGateInfo().isAgeGatePassed();

        Logger.debug("==AgeGate== initButtons isUserOldEnough: "+isUserOldEnough);
        final LinkedHashMap<Pair<String, String>, ResolveInfo> map = SharingListObject.filterByIntentsList(sharingListObjects, packageManager.queryIntentActivities(sendIntent, 0));
        final Set<Pair<String, String>> set = map.keySet();

        for (final Pair<String, String> pair : set) {
            final String groupID = pair.first;
            final ResolveInfo resolveInfo = map.get(pair);
            if (!isUserOldEnough && !groupID.equalsIgnoreCase("GALLERY")) {
                continue;
            }
            if (resolveInfo == null) {
                handleHardcodedGroup(pair);
            } else {
                O7ImageButton button = createCustomButton(0, 0, new ButtonOnActionTouchListener() {
                    @Override
                    public void onRelease(View view, MotionEvent event) {
                        super.onRelease(view, event);
                        onButtonClick(pair.first, resolveInfo);

                        // The progress panel's title becomes the tapped button's label, which is
                        // the target app's name.
                        progressView.setTitleText(((TextView) view).getText().toString());
                    }
                });

                button.init(resolveInfo.loadLabel(packageManager), resolveInfo.loadIcon(packageManager));
                addButton(button);
            }
        }
    }

    /**
     * Places a button in the single list, or alternately in the left and right columns: counter
     * values 0, 1 and 2 put buttons left, right, left. The background is replaced by a bitmap copy
     * of itself. A null button is ignored.
     */
    private void addButton(View button) {
        if (button == null)
            return;

        final Bitmap bg = Util.drawableToBitmap(button.getBackground());

        button.setBackgroundDrawable(new BitmapDrawable(main.getResources(), bg));
        if (landscape && !showSingleColumn()) {
            if (landscapePutButtonCounter % 2 == 0) {
                recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayoutLeft.addView(button);
            } else {
                recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayoutRight.addView(button);
            }
            landscapePutButtonCounter++;
        } else {
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayout.addView(button);
        }
    }

    /**
     * Sets the defaults for every share: subject, title, text and SMS body come from the promo
     * sharing config under the video category. The MIME type also decides which activities
     * queryIntentActivities returns in initButtons.
     */
    private void setupIntent() {
        String mailSubject = NativeGamesConfig.getPromoSharingText(main, "video", "MAILSUBJECT");
        String defaultText = NativeGamesConfig.getPromoSharingText(main, "video", "default");

        sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        sendIntent.putExtra(Intent.EXTRA_TITLE, defaultText);
        sendIntent.putExtra(Intent.EXTRA_TEXT, defaultText);
        sendIntent.putExtra(SMS_BODY, defaultText);
        sendIntent.setType(MIME_TYPE);
        // NEW_DOCUMENT opens the target app as its own document task rather than inside this
        // activity's task.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /**
     * GALLERY is always allowed; every other group requires the age gate to have been passed.
     */
    private boolean checkAgeForGroupID(String groupID) {
        if (!groupID.equalsIgnoreCase("GALLERY")) {
            boolean ageGateState = mainProxy.getGridManager().getAgeGateInfo().isAgeGatePassed();
            Logger.debug("==AgeGate== checkAgeForGroupID ageGateState: "+ageGateState);
            return ageGateState;
        }

        return true;
    }

    /**
     * Share path for a tapped target. If storage is unavailable and the SD card message is shown,
     * the request is parked in pendingSharingAction and replayed later from
     * onWriteExternalStoragePermissionResult. Otherwise the launch task is stored before
     * conversion starts, and it runs only after conversion and the media scan have supplied
     * contentPath.
     */
    private void onButtonClick(final String groupID, final ResolveInfo resolveInfo) {
        if (!Util.checkSdCard(main)) {
            if (Util.showSdCardNeededMessage(mainProxy)) {
                resumingFromPermissionDialog = true;
                pendingSharingAction = new Pair<>(PENDING_onButtonClick, new Pair<>(groupID, resolveInfo));
            }
            return;
        }

        final RecorderMenuView that = this;

        FelisCore.getAnalytics().logEvent(new VideoSharingEvent.ShareRecordedVideo(groupID));
        final String promoText = NativeGamesConfig.getPromoSharingText(main, "video", groupID);

        // Builds a FileProvider content URI from contentPath so the target app can read the file.
        // It uses HTML text for the MAIL and GMAIL groups and plain text otherwise, and addresses
        // the intent to the tapped activity explicitly.
        this.currentTask = () -> {
            boolean shouldUseHtml = (groupID.equals("MAIL") || groupID.equals("GMAIL"));

            String authority = FunnetworkFileProvider.getFileProviderAuth(main);
            contentUri = FileProvider.getUriForFile(main, authority, new File(contentPath));
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, (shouldUseHtml ? (CharSequence) Html.fromHtml(promoText) : (CharSequence) promoText));
            sendIntent.putExtra(SMS_BODY, promoText);
            sendIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            main.startActivity(sendIntent);
        };

        // Conversion starts only for groups the age check allows.
        if (!checkAgeForGroupID(groupID)) {
            return;
        }

        that.convertVideo(resolveInfo);
    }

    /**
     * Only the GALLERY group gets a built-in button, which saves the video through
     * saveVideoToSDCard instead of launching an app. Any other group without a matching app adds
     * nothing.
     */
    private void handleHardcodedGroup(final Pair<String, String> pair) {
        O7ImageButton o7button = null;

        final String groupID = pair.first;

        if (groupID.equalsIgnoreCase("GALLERY")) {
            final ButtonOnActionTouchListener galleryButtonListener = new ButtonOnActionTouchListener() {
                @Override
                public void onRelease(View view, MotionEvent event) {
                    super.onRelease(view, event);

                    FelisCore.getAnalytics().logEvent(new VideoSharingEvent.ShareRecordedVideo(groupID));

                    saveVideoToSDCard();

                    progressView.setTitleText(R.string.recorder_menu_button_gallery);
                }
            };
            o7button = createCustomButton(R.string.recorder_menu_button_gallery, R.drawable.recorder_menu_button_icon_gallery, galleryButtonListener);
            galleryButton = o7button;
        }
        if (o7button != null) {
            addButton(o7button);
        }
    }

    /**
     * Inflates a new button from the shared layout on each call. App buttons pass 0 for the label
     * and icon and are then set up with the app's own label and icon.
     */
    public O7ImageButton createCustomButton(int labelRes, int iconRes, ButtonOnActionTouchListener listener) {
        final O7ImageButton r = (O7ImageButton) View.inflate(main, R.layout.recorder_menu_button, null);
        r.init(labelRes, iconRes);
        r.setOnTouchListener(listener);
        return r;
    }

    /**
     * Connects activity lifecycle callbacks to the menu while it is shown: showView registers this
     * handler with the main proxy and hideView unregisters it.
     */
    private void initViewHandler() {
        viewHandler = new ViewHandler() {
            @Override
            public boolean onResume() {
                com.ixtenix.funnetworks.util.Util.hideSoftKeyboard(RecorderMenuView.this.getMain(), RecorderMenuView.this.getMainView());

                // A new intent arriving while the menu is open closes the menu completely, and
                // returning true reports the resume as handled.
                if (RecorderMenuView.this.mainProxy.isGotNewIntent()) {
                    RecorderMenuView.this.hideCurrentView();
                    RecorderMenuView.this.showMainMenuView();
                    RecorderMenuView.this.hideView();
                    return true;
                }

                // Any other resume means the user came back from another activity, so hideView
                // will later do a hard resume instead of a soft one.
                externalAppLaunched = true;
                return false;
            }

            @Override
            public boolean onPause() {
                // Only the first pause after showView is acted on. If the progress view is
                // visible, it is dismissed through onBackPressed, which also stops the conversion.
                if (!activityAlreadyPaused) {
                    activityAlreadyPaused = true;

                    if (RecorderMenuView.this.getProgressView().isShown()) {
                        onBackPressed();
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void showView() {
                super.showView();
                RecorderMenuView.this.mainProxy.registerViewHandler(RecorderMenuView.this.viewHandler);
                externalAppLaunched = false;
                activityAlreadyPaused = false;
            }

            @Override
            public void hideView() {
                super.hideView();
                // When the hide was caused by a new intent, the main proxy is not resumed here.
                if (!RecorderMenuView.this.mainProxy.isGotNewIntent()) {
                    if (externalAppLaunched) {
                        RecorderMenuView.this.mainProxy.hardResume();
                    } else {
                        RecorderMenuView.this.mainProxy.softResume();
                    }
                }
                RecorderMenuView.this.mainProxy.unregisterViewHandler(this);
            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Request code 1 closes the mail view and returns to the button list; the result
                // is never reported as consumed.
                if (requestCode == 1) {
                    RecorderMenuView.this.getMailView().hideView();
                    RecorderMenuView.this.showMainMenuView();
                }

                return false;
            }

            @Override
            public boolean isViewVisible() {
                return RecorderMenuView.this.isShown();
            }

            @Override
            public boolean onBackPressed() {
                return RecorderMenuView.this.onBackPressed();
            }
        };
    }

    /**
     * Both flags are set before the player starts, so the view handler and onEvent each treat the
     * coming resume as a return from playback.
     */
    public void playRecordedAnimation() {
        viewHandler.setFlagExternalAppLaunched();
        playActivityLaunched = true;

        final Intent intent = new Intent(main, AnimationPlayer.class);
        main.startActivity(intent);
    }

    /**
     * Clearing currentTask makes onComplete keep currentView and show the SD card view after
     * conversion, instead of launching a share.
     */
    public void saveVideoToSDCard() {
        currentTask = null;

            if (!Util.checkSdCard(main)) {
                if (Util.showSdCardNeededMessage(mainProxy)) {
                    resumingFromPermissionDialog = true;
                    pendingSharingAction = new Pair<>(PENDING_saveVideoToSDCard, null);
                }
                return;
            }

        currentView = sdCardView;
        convertVideo(true);
    }

    /**
     * Follows the same flow as saveVideoToSDCard, but the mail view is shown once conversion
     * finishes.
     */
    public void sendViaMail() {
        currentTask = null;

            if (!Util.checkSdCard(main)) {
                if (Util.showSdCardNeededMessage(mainProxy)) {
                    resumingFromPermissionDialog = true;
                    pendingSharingAction = new Pair<>(PENDING_sendViaMail, null);
                }
                return;
            }

        currentView = mailView;
        convertVideo(true);
    }

    /**
     * Closes one layer per call: first the progress view (cancelling conversion), then an open sub
     * view, then the menu itself. It returns false when it closed something and true when the menu
     * was not shown.
     */
    public boolean onBackPressed() {
        if (!isShown()) {
            return true;
        }

        com.ixtenix.funnetworks.util.Util.enableImmersiveMode(main);

        AviCreator.quitConverting();

        if (progressView.isShown()) {
            progressView.hideView();
            showMainMenuView();
            return false;
        }

        if (currentView != null && currentView.isShown()) {
            com.ixtenix.funnetworks.util.Util.hideSoftKeyboard(getMain(), getMainView());
            currentView.hideView();
            showMainMenuView();
            return false;
        }

        if (isShown()) {
            hideView();
            return false;
        }

        return true;
    }

    /**
     * Conversion for a share target: SD card output, not 3GP, with the progress icon taken from
     * the target app.
     */
    public void convertVideo(ResolveInfo resolveInfo) {
        convertVideo(true, false, resolveInfo);
    }

    public void convertVideo(boolean isSDCard) {
        convertVideo(isSDCard, false, null);
    }

    public void convertVideo(boolean isSDCard, boolean is3gp) {
        convertVideo(isSDCard, is3gp, null);
    }

    /**
     * Shows the progress panel with an icon, hides the button list and starts rendering. The
     * listener is created once and reused across conversions. If the recorder's video generator
     * refuses to start, onComplete is called at once with the recorder's current AviData, so the
     * same completion path runs without rendering.
     */
    public void convertVideo(boolean isSDCard, boolean is3gp, ResolveInfo resolveInfo) {

        if (videoCreatorListener == null) {
            videoCreatorListener = createVideoCreatorListener();
        }

        progressView.setProgressText(R.string.recorder_menu_converting_video);

        if (resolveInfo != null) {

            // The app icon is scaled to a square whose side is the intrinsic height of the large
            // gallery icon, halved on configurations that set shouldResizeIconToHalfOfSize. For a
            // 192 by 192 icon and a 96 px gallery icon halved to 48, both scale factors are 0.25.
            final Bitmap icon = Util.drawableToBitmap(resolveInfo.loadIcon(packageManager));
            int width = icon.getWidth();
            int height = icon.getHeight();

            float newWidth;
            if (main.getResources().getBoolean(R.bool.shouldResizeIconToHalfOfSize)) {
                // The halving is integer division done before widening to float, so an odd height
                // such as 97 gives 48.
                newWidth = main.getResources().getDrawable(
                        main.getResources().getIdentifier(main.getString(R.string.recorder_menu_button_icon_gallery_large_id),
                                "drawable", main.getPackageName()))
                        .getIntrinsicHeight() / 2;
            } else {
                newWidth = main.getResources().getDrawable(
                        main.getResources().getIdentifier(main.getString(R.string.recorder_menu_button_icon_gallery_large_id),
                                "drawable", main.getPackageName()))
                        .getIntrinsicHeight();
            }
            float newHeight = newWidth;
            float scaleWidth = newWidth / width;
            float scaleHeight = newHeight / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap resizedBitmap = Bitmap.createBitmap(icon, 0, 0, width, height, matrix, true);
            progressView.getProgressIcon().setImageDrawable(new BitmapDrawable(main.getResources(), resizedBitmap));
        } else {
            // Without a target app, currentView supplies the icon, so saveVideoToSDCard and
            // sendViaMail set it before calling this.
            progressView.setProgressIcon(currentView.getProgressIconRID());
        }

        hideMainMenuView();


        // Both generator flags must be set before start so the render produces the requested
        // output kind.
        Engine.getEngine().getRecorder().videoGenerator.is3gp = is3gp;
        Engine.getEngine().getRecorder().videoGenerator.isSDCard = isSDCard;
        boolean valid = Engine.getEngine().getRecorder().videoGenerator.start();
        if (valid) {
            AviCreator.renderAvi(isSDCard, videoCreatorListener, is3gp);
        } else {
            videoCreatorListener.onComplete(Engine.getEngine().getRecorder().getAviData());
        }
    }

    /**
     * Receives render progress and the result. The progress callbacks return early when
     * hideViewInternal has already cleared the progress view.
     */
    private AviCreatorListener createVideoCreatorListener() {
        return new AviCreatorListener() {

            @Override
            public void onProgressInit(double progress) {
                if(getProgressView() == null)
                    return;
                getProgressView().showView();
            }

            @Override
            public void onProgressUpdate(double progress) {
                if(getProgressView() == null)
                    return;
                getProgressView().setProgress(progress);
            }

            @Override
            public void onComplete(AviData aviData) {
                // The result is stored on the application whichever path follows.
                TalkingFriendsApplication.getInstance().setAviData(aviData);

                // A pending share task means the sub view is not wanted, so it is closed and
                // forgotten before the task runs.
                if (currentTask != null && currentView != null) {
                    currentView.hideView();
                    currentView = null;
                }

                if (aviData != null) {
                    String filePath = aviData.getFilePath();
                    // Files under external storage go through the media scanner, whose callback
                    // runs the pending task; other files get a file URI attached directly.
                    if (filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        mediaScannerNotifier.setPath(new File(filePath));
                        mediaScannerNotifier.startMediaScan();
                    } else {
                        contentUri = Uri.fromFile(new File(filePath));

                        if (sendIntent != null) {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        }
                    }
                } else if (currentTask != null && sendIntent != null && contentUri != null) {
                    // With no new data, the URI already known is reused and the pending task runs
                    // at once.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    currentTask.run();
                    currentTask = null;
                }

                progressView.hideView();

                // Shows the selected sub view; if there is none, or its showView returns false,
                // the button list comes back instead.
                if (currentView == null || !currentView.showView()) {
                    showMainMenuView();
                }
            }

            @Override
            public void onQuit() {
                Engine.getEngine().getRecorder().videoGenerator.stopProcessing();
            }

            // Both confirming and cancelling the failure dialog close the progress panel and any
            // sub view and restore the button list.
            @Override
            public void onError(Throwable throwable) {
                Logger.verbose("RecorderMenuView: AviCreatorListener: onError(): Throwable = " + throwable.getLocalizedMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(getMain());
                builder.setTitle(getMain().getString(R.string.recorder_menu_converting_video_failed_title));
                builder.setMessage(getMain().getString(R.string.recorder_menu_converting_video_failed_text));
                builder.setPositiveButton(getMain().getString(R.string.ok),
                        (dialog, which) -> {
                            getProgressView().hideView();
                            hideCurrentView();
                            showMainMenuView();
                            dialog.dismiss();
                        });
                builder.setOnCancelListener(
                        dialog -> {
                            getProgressView().hideView();
                            hideCurrentView();
                            showMainMenuView();
                        });

                builder.show();
            }
        };
    }

    /**
     * Scrolls the button list back to the top each time the menu is shown again, and re-enters
     * immersive mode.
     */
    public void showMainMenuView() {
        recorderMenuBinding.recorderMenuContent.recorderMenuButtonsScrollView.scrollTo(0, 0);
        recorderMenuBinding.recorderMenuContent.recorderMenuMainMenu.setVisibility(View.VISIBLE);
        recorderMenuBinding.recorderMenuContent.recorderMenuMainMenu.requestLayout();
        com.ixtenix.funnetworks.util.Util.enableImmersiveMode(main);
    }

    public void hideMainMenuView() {
        recorderMenuBinding.recorderMenuContent.recorderMenuMainMenu.setVisibility(View.GONE);
    }

    public void hideCurrentView() {
        if (currentView != null) {
            currentView.hideView();
        }
    }

    /**
     * Clears whichever containers addButton fills in the current layout mode, then rebuilds every
     * button through initButtons.
     */
    public void reloadButtons() {
        if (!landscape || showSingleColumn()) {
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayout.removeAllViews();
        } else {
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayoutLeft.removeAllViews();
            recorderMenuBinding.recorderMenuContent.recorderMenuButtonsLinearLayoutRight.removeAllViews();
        }

        initButtons();
    }

    public Activity getMain() {
        return main;
    }

    public RecorderViewHelper getCurrentView() {
        return currentView;
    }

    public RecorderMenuProgressView getProgressView() {
        return progressView;
    }

    public RecorderMenuMailView getMailView() {
        return mailView;
    }

    public ViewHandler getViewHandler() {
        return viewHandler;
    }

    public MainProxy getMainProxy() {
        return mainProxy;
    }

    /**
     * Handles only resume events. Each event consumes at most one flag, checked in this order:
     * player launch, permission dialog, in-app review. The rate dialog is requested only when none
     * of them was set. For example, after playRecordedAnimation the first resume clears
     * playActivityLaunched and shows nothing.
     */
    @Override
    public void onEvent(int eventId, Object notificationData) {
        if (eventId == CommonEvents.MAIN_ACTIVITY_ON_RESUME) {
            if (!playActivityLaunched) {
                if (!resumingFromPermissionDialog) {
                    if (!resumingFromInAppReview) {
                        mainProxy.checkAndOpenRateThisAppDialog();
                    } else {
                        resumingFromInAppReview = false;
                    }
                } else {
                    resumingFromPermissionDialog = false;
                }
            } else {
                playActivityLaunched = false;
            }
        }
    }

    /**
     * Small screens always use one column, and normal screens do when density is at most 1.5; a
     * normal screen at density 2.0 in landscape therefore gets two columns. Larger sizes never get
     * a single column here.
     */
    private boolean showSingleColumn() {
        if ((main.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return true;
        }
        if ((main.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            if (main.getResources().getDisplayMetrics().density <= 1.5) {
                return true;
            }
        }

        return false;
    }

    public UiStateManager getUiStateManager() {
        return this.uiStateManager;
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the URI, and closes
     * the cursor in every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replays the action parked before the storage prompt, but only if the menu is still shown and
     * permission was granted. The parked action is dropped in every case so it cannot run twice.
     */
    public void onWriteExternalStoragePermissionResult(boolean value) {
        if (isShown()) {
            if (pendingSharingAction != null && value) {
                switch (pendingSharingAction.first) {
                    case PENDING_onButtonClick:
                        onButtonClick(pendingSharingAction.second.first, pendingSharingAction.second.second);
                        break;
                    case PENDING_saveVideoToSDCard:
                        saveVideoToSDCard();
                        break;
                    case PENDING_sendViaMail:
                        sendViaMail();
                        break;
                    default:
                        break;
                }
            }
        }

        pendingSharingAction = null;
    }

    public void setResumingFromInAppReview(boolean resumingFromInAppReview) {
        this.resumingFromInAppReview = resumingFromInAppReview;
    }

    @Override
    public void onBannerHeightChange(int newHeight) {
        adjustInsets();
    }

    @Override
    public void onSafeAreaChanged(DisplaySafeArea safeArea) {
        this.safeArea = safeArea;
        adjustInsets();
    }
    /**
     * Combines the safe area insets with the banner height on the banner's side. For a bottom
     * banner of 50 px with a safe area top of 24 and bottom of 16, marginTop is 24 and
     * marginBottom is 66.
     */
    private void adjustInsets() {
        int bannerHeight = mainProxy.getBannerHeightInPx(mainProxy);
        int marginTop = safeArea != null ? safeArea.getTop() : 0;
        int marginBottom = safeArea != null ? safeArea.getBottom() : 0;

        switch (bannerLocation) {
            case TOP:
                marginTop += bannerHeight;
                break;
            case BOTTOM:
                marginBottom += bannerHeight;
                break;
            default:
                // Nothing happens
                break;
        }

        // View binding leaves this field null in layout variants that lack the main layout, and
        // only then are the close button margins and content padding set here. The content's
        // bottom padding uses the safe area alone, without the banner height: 16 in the example
        // above.
        if (recorderMenuBinding.recorderMenuMainLayout == null) {
            final RelativeLayout.LayoutParams buttonCloseParams = (RelativeLayout.LayoutParams) recorderMenuBinding.recorderMenuButtonClose.getLayoutParams();
            final int marginLeft = safeArea != null ? safeArea.getLeft() : 0;
            final int marginRight = safeArea != null ? safeArea.getRight() : 0;
            buttonCloseParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            recorderMenuBinding.recorderMenuButtonClose.setLayoutParams(buttonCloseParams);

            final int paddingLeft = safeArea != null ? safeArea.getLeft() : 0;
            final int paddingRight = safeArea != null ? safeArea.getRight() : 0;
            final int paddingHorizontal = Math.max(paddingLeft, paddingRight);
            final int paddingBottom = safeArea != null ? safeArea.getBottom() : 0;
            recorderMenuBinding.recorderMenuContent.getRoot().setPadding(paddingHorizontal, marginTop, paddingHorizontal, paddingBottom);
        }
    }
}

/*
 * Drives an image-sharing screen that lists installed apps able to receive an image send intent,
 * plus a built-in gallery entry, and launches the chosen app or saves the image first. A caller
 * supplies title, text, file URI and MIME type through show(), which inflates the list view; each
 * button press becomes an ImageSharingAction fired into a private UiStateManager, which moves
 * between ImageSharingState and ImageSharingIconsState. The two states call back into this helper
 * for saving and launching. A share is stored as a Runnable in currentTask and runs only after the
 * gallery save finishes. When storage is missing, the request waits in pendingSharingAction until
 * a storage permission result arrives.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import com.ixtenix.funnetworks.permission.Permission;
import com.ixtenix.funnetworks.permission.PermissionsResultCallback;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.O7ImageButton;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.util.Util;
import com.ixtenix.video.publish.PublishToSDCard;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ImageSharingListViewHelper extends AbstractSoftViewHelper implements PermissionsResultCallback {
    /**
     * Request code passed to startActivityForResult when the chosen sharing app is launched.
     */
    public static final int ACTIVITY_REQUEST_CODE = 5827;
    public static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
    public static final String PACKAGE_FACEBOOK = "facebook";
    private static final String SMS_BODY = "sms_body";
    private String additionalEventKey;
    private String additionalEventValue;
    private LinearLayout buttonsListView;
    private Uri contentUri;
    /**
     * Launch of the chosen app, built by onButtonRelease; it runs once, either straight away or
     * from the save callback, and is then cleared.
     */
    private Runnable currentTask;
    private Pair<UiAction, Object> deferredActionPair;
    private FacebookSharingFeedback facebookSharingFeedback;
    private PublishToSDCard.FileSavedToSdCardListener fileSavedToSdCardListener;
    private Uri fileUri;
    private SharingIconsView iconsView;
    private ImageSharingIconsState imageSharingIconsState;
    private SharingListView mainView;
    private String mimeType;
    private OnCloseButtonPressed onCloseButtonPressed;
    private OnPostButtonClicked onPostButtonClicked;
    private OnPreButtonClicked onPreButtonClicked;
    /**
     * Holds the sendAfterSave flag of a save that waited for the storage permission; null means
     * nothing is waiting.
     */
    private Boolean pendingSharingAction;
    private Intent sendIntent;
    private View sharingListMainView;
    private LinkedList<SharingListObject> sharingListObjects;
    private ScrollView sharingListScrollView;
    private SharingListStatusView statusView;
    private String text;
    private String title;
    private final PackageManager packageManager;
    private final UiStateManager stateManager;
    private final ImageSharingState imageSharingState;
    private final ViewGroup parentViewGroup;
    private final SharedPreferences sharedPreferences;
    /**
     * Status string resource used after a successful save; -1 means the default success string.
     */
    private int gallerySuccess = -1;
    private boolean externalAppLaunched = false;
    private boolean savedToGallery = false;
    private boolean showAndHideParrentGroupAsWell = false;
    protected MainProxy main = null;
    /**
     * Banner height kept so adjustInsets can use it again when the view is shown later.
     */
    private int lastKnownBannerSizePx = 0;
    /**
     * Starts true and is refreshed from the age gate in initView; the icon-view paths only ever
     * lower it.
     */
    private boolean userOldEnoughToShowButton = true;

    public interface OnCloseButtonPressed {
        /**
         * Return true to consume the close press; false or no handler falls through to
         * onBackPressed.
         */
        boolean onCloseButtonPressed();
    }

    public interface OnPostButtonClicked {
        /**
         * Callback taking the UiAction and payload of a button press; stored here and exposed
         * through getOnPostButtonClicked.
         */
        void onPostButtonClicked(UiAction uiAction, Object payload);
    }

    public interface OnPreButtonClicked {
        /**
         * Callback taking the UiAction and payload of a button press that returns a boolean;
         * stored here and exposed through getOnPreButtonClicked.
         */
        boolean onPreButtonClicked(UiAction uiAction, Object payload);
    }

    @Override
    protected boolean canShowInternal() {
        // Showable only when all four share inputs have been set, as show(title, text, fileUri,
        // mimeType) does.
        return (this.title != null) & true & (this.text != null) & (this.fileUri != null) & (this.mimeType != null);
    }

    @Override
    protected void cancelInternal() {
        // Cancelling is routed through the state manager as CLOSE instead of hiding directly, so
        // the active state decides what to do.
        this.stateManager.fireAction(ImageSharingAction.CLOSE);
    }

    @Override
    protected boolean onBackPressedInternal() {
        // Back is always reported as handled; the current state reacts to BACK.
        this.stateManager.fireAction(ImageSharingAction.BACK);
        return true;
    }

    @Override
    @Deprecated
    public void show() {
        super.show();
    }

    @Override
    protected void showInternal() {
        // Each show resets the per-share flags and the pending task, so a task left over from an
        // earlier share cannot fire.
        Logger.verbose("");
        initView();
        this.statusView.hideView();
        this.sharingListScrollView.scrollTo(0, 0);
        this.currentTask = null;
        this.savedToGallery = false;
        this.externalAppLaunched = false;
        // START is fired only when no state is active, so an icons state already started by
        // initSharingIconsView is not replaced.
        if (this.stateManager.getCurrentState() == null) {
            this.stateManager.fireAction(this.imageSharingState, ImageSharingAction.START);
        }
        this.parentViewGroup.addView(this.mainView);
        // Insets are applied after addView because adjustInsets works on mainView, which initView
        // has just set.
        adjustInsets();
    }

    @Override
    protected void hideInternal() {
        Logger.verbose("");
        // Hiding drops any pending share and event extras, so a later permission result will not
        // replay a save for a closed screen.
        this.parentViewGroup.removeView(this.mainView);
        hideStatusView();
        this.additionalEventKey = null;
        this.additionalEventValue = null;
        this.pendingSharingAction = null;
        // exitView runs only while the list state is active; it clears the inputs and the state,
        // so the next show fires START again.
        if (this.stateManager.getCurrentState() instanceof ImageSharingState) {
            exitView();
        }
        // Dropping the view makes the next initView inflate a fresh layout.
        this.mainView = null;
    }

    @Override
    public void onBannerHeightChange(int bannerHeightInPixels) {
        // The height is stored even when no view exists, since adjustInsets returns early until
        // mainView is set.
        this.lastKnownBannerSizePx = bannerHeightInPixels;
        adjustInsets();
    }

    private void adjustInsets() {
        DisplaySafeArea displaySafeArea = DisplayObstructionsHelper.getSafeArea();
        // Top inset is the banner plus the display's safe top; for example a 100 px banner and a
        // 40 px safe top give a 140 px margin for the close button.
        int safeTop = this.lastKnownBannerSizePx + displaySafeArea.getTop();
        SharingListView sharingListView = this.mainView;
        if (sharingListView == null) {
            return;
        }
        RelativeLayout.LayoutParams buttonCloseLP = (RelativeLayout.LayoutParams) sharingListView.getButtonClose().getLayoutParams();
        buttonCloseLP.setMargins(0, safeTop, displaySafeArea.getRight(), 0);
        this.mainView.getButtonClose().setLayoutParams(buttonCloseLP);
        // The larger side inset pads both sides, so the status content stays centred; safe left 0
        // and right 60 give 60 px on each side.
        int horizontal = Math.max(displaySafeArea.getLeft(), displaySafeArea.getRight());
        this.mainView.getStatusView().setPadding(horizontal, safeTop, horizontal, displaySafeArea.getBottom());
    }

    public void show(String title, String text, Uri fileUri) {
        // Convenience overload that defaults the MIME type to JPEG.
        show(title, text, fileUri, "image/jpeg");
    }

    public void show(String title, String text, Uri fileUri, String mimeType) {
        // The fields are stored before the check, because canShowInternal reads these fields
        // rather than the arguments.
        this.title = title;
        this.text = text;
        this.fileUri = fileUri;
        this.mimeType = mimeType;
        // The four null flags fill the four %s slots of the failure message in the same order as
        // the arguments.
        Object[] nullFlags = new Object[4];
        boolean mimeTypeMissing = true;
        nullFlags[0] = Boolean.valueOf(title == null);
        nullFlags[1] = Boolean.valueOf(text == null);
        nullFlags[2] = Boolean.valueOf(fileUri == null);
        if (mimeType != null) {
            mimeTypeMissing = false;
        }
        nullFlags[3] = Boolean.valueOf(mimeTypeMissing);
        Preconditions.checkArgument(canShow(), "Image sharing view can't be shown; title == null: %s , text == null: %s, fileUri == null: %s, mimeType == null: %s", nullFlags);
        super.show();
    }

    public void exitView() {
        // Clears the share inputs, the icon view and the cached sharing list, so the next initView
        // or initSharingIconsView reloads them, then sets the state manager to no state.
        this.title = null;
        this.text = null;
        this.fileUri = null;
        this.mimeType = null;
        this.iconsView = null;
        this.sharingListObjects = null;
        this.stateManager.fireAction((UiState) null, (Object) null);
    }

    public ImageSharingListViewHelper(MainProxy main, ViewGroup parentViewGroup) {
        this.main = main;
        this.parentViewGroup = parentViewGroup;
        // Sharing list configuration is read from the "prefs" file opened in private mode 0.
        this.sharedPreferences = main.getSharedPreferences("prefs", 0);
        this.packageManager = main.getPackageManager();
        this.stateManager = new UiStateManager();
        this.imageSharingState = new ImageSharingState();
        this.imageSharingState.setImageSharingListViewHelper(this);
        // Sets up the send intent and the save listener before any view exists; the intent is
        // rebuilt again before each use.
        initObjects();
        // Registers for permission results so a save waiting on storage access can be resumed.
        main.addOnRequestPermissionsResultListener(this);
    }

    private void initObjects() {
        setupIntent();
        // The lambda forwards each finished save to onImageSavedToSdCard.
        this.fileSavedToSdCardListener = (uri, path) -> onImageSavedToSdCard(uri, path);
    }

    private void onImageSavedToSdCard(Uri uri, String path) {
        // On API levels 24 to 28 the saved file is wrapped in a FileProvider content URI built
        // from its path; on 23 or below and 29 or above the URI given by the save callback is used
        // as is. For example, SDK 28 takes the first branch and SDK 29 the second.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 23 && sdkInt < 29) {
            String authority = this.main.getPackageName() + ".o7funnetwork.fileprovider";
            this.contentUri = FileProvider.getUriForFile(this.main, authority, new File(path));
            this.sendIntent.addFlags(1);
        } else {
            this.contentUri = uri;
        }
        this.sendIntent.putExtra("android.intent.extra.STREAM", this.contentUri);
        // A share waiting on this save is launched now and cleared, so a second callback cannot
        // launch it twice.
        if (this.currentTask != null) {
            this.currentTask.run();
            this.currentTask = null;
        }
    }

    protected void initView() {
        // The age gate is read again on every init, so the buttons built below follow its current
        // result.
        this.userOldEnoughToShowButton = this.main.getGridManager().getAgeGateInfo().isAgeGatePassed();
        Logger.debug("==AgeGate== initView userOldEnoughToShowButton: " + this.userOldEnoughToShowButton);
        if (this.mainView == null) {
            this.mainView = (SharingListView) View.inflate(this.main, R.layout.sharing_list, null);
        }
        this.statusView = this.mainView.getStatusView();
        this.sharingListMainView = this.mainView.getSharingListMainView();
        this.buttonsListView = this.mainView.getButtonsListView();
        this.sharingListScrollView = this.mainView.getSharingListScrollView();
        // The sharing list is loaded only once and kept until exitView clears it.
        if (this.sharingListObjects == null) {
            this.sharingListObjects = SharingListObject.getImageListFromGridDataOrUseFallback(this.sharedPreferences);
        }
        initButtons();
        this.mainView.getButtonClose().setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View item, MotionEvent event) {
                super.onRelease(item, event);
                // An external close handler gets the first chance; if there is none, or it returns
                // false, the press acts like back.
                if (ImageSharingListViewHelper.this.onCloseButtonPressed == null || !ImageSharingListViewHelper.this.onCloseButtonPressed.onCloseButtonPressed()) {
                    ImageSharingListViewHelper.this.onBackPressed();
                }
            }
        });
    }

    private void initButtons() {
        // The intent is rebuilt first so the activity query below matches the current MIME type
        // and extras.
        setupIntent();
        // Buttons are rebuilt from scratch on every init; without this, each show would append
        // duplicates.
        this.buttonsListView.removeAllViews();
        List<ResolveInfo> ri = this.packageManager.queryIntentActivities(this.sendIntent, 0);
        // Keys are (group ID, app ID) pairs in list order; a null ResolveInfo marks a built-in
        // group with no matching app activity.
        LinkedHashMap<Pair<String, String>, ResolveInfo> map = SharingListObject.filterByIntentsList(this.sharingListObjects, ri);
        Set<Pair<String, String>> idList = map.keySet();
        for (final Pair<String, String> id : idList) {
            ResolveInfo appInfo = map.get(id);
            if (appInfo == null) {
                handleHardcodedGroup(id);
            } else if (this.userOldEnoughToShowButton) {
                String appName = appInfo.loadLabel(this.packageManager).toString();
                Drawable icon = appInfo.loadIcon(this.packageManager);
                final SharingAppItem appItem = new SharingAppItem(appName, icon, ImageSharingAction.BUTTON_DEFAULT);
                appItem.setResolveInfo(appInfo);
                appItem.setGroupID((String) id.first);
                O7ImageButton button = (O7ImageButton) this.main.getLayoutInflater().inflate(R.layout.o7_image_button, (ViewGroup) null);
                button.init(appName, icon);
                button.setOnTouchListener(new ButtonOnActionTouchListener(true, -3355444) {
                    @Override
                    public void onRelease(View item, MotionEvent event) {
                        super.onRelease(item, event);
                        // Disabled buttons ignore releases, so nothing is fired while the button
                        // is inactive.
                        if (!item.isEnabled()) {
                            return;
                        }
                        // The item with its ResolveInfo is sent as payload; the state later passes
                        // it back to onButtonRelease.
                        ImageSharingListViewHelper.this.stateManager.fireAction(ImageSharingAction.BUTTON_DEFAULT, appItem);
                    }
                });
                this.buttonsListView.addView(button);
            }
        }
    }

    /**
     * Builds the same filtered list as initButtons, but as data items for the icon grid rather
     * than buttons.
     */
    private LinkedList<SharingAppItem> generateSharingAppItems() {
        setupIntent();
        LinkedList<SharingAppItem> sharingAppItems = new LinkedList<>();
        List<ResolveInfo> ri = this.packageManager.queryIntentActivities(this.sendIntent, 0);
        LinkedHashMap<Pair<String, String>, ResolveInfo> map = SharingListObject.filterByIntentsList(this.sharingListObjects, ri);
        Set<Pair<String, String>> idList = map.keySet();
        for (Pair<String, String> id : idList) {
            ResolveInfo appInfo = map.get(id);
            // Without the age gate only the gallery entry survives, so a blocked user still gets a
            // save option.
            if (this.userOldEnoughToShowButton || id.first.equalsIgnoreCase("GALLERY")) {
                SharingAppItem appItem = null;
                if (appInfo == null) {
                    if (id.first.equalsIgnoreCase("GALLERY")) {
                        String galleryButtonTitle = this.main.getString(R.string.recorder_menu_button_gallery);
                        int galleryButtonImage = R.drawable.menu_sharing_button_icon_gallery;
                        appItem = new SharingAppItem(galleryButtonTitle, galleryButtonImage, ImageSharingAction.BUTTON_HARDCODED_GALLERY);
                        appItem.setGroupID((String) id.first);
                    } else {
                        // Built-in groups other than GALLERY have no item here; they are logged
                        // and dropped by the null check below.
                        Logger.error("Unknown hardcoded sharing group ID: " + ((String) id.first) + " (appID: " + ((String) id.second) + ")");
                    }
                } else {
                    String appName = appInfo.loadLabel(this.packageManager).toString();
                    Drawable icon = appInfo.loadIcon(this.packageManager);
                    appItem = new SharingAppItem(appName, icon, ImageSharingAction.BUTTON_DEFAULT);
                    appItem.setResolveInfo(appInfo);
                    appItem.setGroupID((String) id.first);
                }
                if (appItem != null) {
                    sharingAppItems.add(appItem);
                }
            }
        }
        return sharingAppItems;
    }

    private void handleHardcodedGroup(final Pair<String, String> id) {
        final String groupID = id.first;
        O7ImageButton button = null;
        // Only GALLERY produces a button; any other built-in group ID leaves button null and adds
        // nothing.
        if (this.userOldEnoughToShowButton || groupID.equalsIgnoreCase("GALLERY")) {
            if (groupID.equalsIgnoreCase("GALLERY")) {
                button = createButton(R.string.recorder_menu_button_gallery, R.drawable.recorder_menu_button_icon_gallery);
                button.setOnTouchListener(new ButtonOnActionTouchListener(true, -3355444) {
                    @Override
                    public void onRelease(View item, MotionEvent event) {
                        super.onRelease(item, event);
                        if (!item.isEnabled()) {
                            return;
                        }
                        // The gallery payload carries only the group ID and no ResolveInfo.
                        ImageSharingListViewHelper.this.stateManager.fireAction(ImageSharingAction.BUTTON_HARDCODED_GALLERY, new SharingAppItem().setGroupID(groupID));
                    }
                });
            }
            if (button != null) {
                this.buttonsListView.addView(button);
            }
        }
    }

    private O7ImageButton createButton(int galleryButtonText, int galleryButtonImageResID) {
        O7ImageButton button = (O7ImageButton) this.main.getLayoutInflater().inflate(R.layout.o7_image_button, (ViewGroup) null);
        button.init(galleryButtonText, galleryButtonImageResID);
        return button;
    }

    public void onButtonRelease(SharingAppItem appItem) {
        onButtonRelease(appItem, true);
    }

    public void onButtonRelease(SharingAppItem appItem, boolean saveImageToGallery) {
        // Expects an item carrying a ResolveInfo, like the BUTTON_DEFAULT items built here; the
        // package and activity are captured now for the deferred launch.
        final String packageName = appItem.getResolveInfo().activityInfo.packageName;
        final String activityName = appItem.getResolveInfo().activityInfo.name;
        this.currentTask = new Runnable() {
            @Override
            public void run() {
                // The intent is rebuilt at launch time and then pinned to the chosen activity, so
                // only that app receives it.
                ImageSharingListViewHelper.this.setupIntent();
                ImageSharingListViewHelper.this.sendIntent.setClassName(packageName, activityName);
                ImageSharingListViewHelper.this.externalAppLaunched = true;
                ImageSharingListViewHelper.this.main.startActivityForResult(ImageSharingListViewHelper.this.sendIntent, ACTIVITY_REQUEST_CODE);
            }
        };
        // With saving, the launch waits until the save completes; with saving off, the task is
        // only stored until something else runs it.
        if (saveImageToGallery) {
            saveImageToGallery(false);
        }
    }

    public void saveImageToGallery(boolean sendAfterSave) {
        // Without storage, the request is kept only if the needed-storage message was shown;
        // onPermissionsResult then replays it with the same flag.
        if (!Util.checkSdCard(this.main)) {
            if (Util.showSdCardNeededMessage(this.main)) {
                this.pendingSharingAction = Boolean.valueOf(sendAfterSave);
                return;
            }
            return;
        }
        // Three cases: already saved with no explicit save, so launch at once; an explicit save
        // from the gallery button, which shows the status screen; or a first save done quietly
        // before launching.
        if (this.savedToGallery || sendAfterSave) {
            if (!sendAfterSave) {
                Runnable runnable = this.currentTask;
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                // A save that already happened is not repeated; the status screen is shown again
                // as success.
                boolean isRecorderMenuButtonSavedToGallery = true;
                if (!this.savedToGallery) {
                    isRecorderMenuButtonSavedToGallery = PublishToSDCard.getInstance().saveImageToSDCard(this.main, new File(this.fileUri.getPath()), this.fileSavedToSdCardListener);
                }
                if (isRecorderMenuButtonSavedToGallery) {
                    this.savedToGallery = true;
                    // A caller string set through setSaveSuccessStrings replaces the default
                    // success text.
                    this.statusView.setStatusText(this.gallerySuccess == -1 ? R.string.sharing_list_postcard_save_success : this.gallerySuccess);
                } else {
                    this.statusView.setStatusText(R.string.sharing_list_postcard_save_fail);
                }
                this.statusView.setStatusIcon(R.drawable.recorder_menu_button_icon_gallery);
                this.statusView.showView();
                hideMainListView();
            }
        } else {
            // The launch is not run here; it waits for the save listener, which calls
            // onImageSavedToSdCard.
            boolean saveOk = PublishToSDCard.getInstance().saveImageToSDCard(this.main, new File(this.fileUri.getPath()), this.fileSavedToSdCardListener);
            this.savedToGallery = saveOk;
            // On a failed save, the status screen replaces the list and currentTask stays unrun.
            if (!saveOk) {
                this.statusView.showView();
                hideMainListView();
                this.statusView.setStatusText(R.string.sharing_list_postcard_save_fail);
                return;
            }
            this.statusView.hideView();
            showMainListView();
            this.statusView.setStatusText(null);
        }
    }

    private void onError() {
        // Status updates are posted to the UI thread so this can be called from a background
        // thread.
        this.main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageSharingListViewHelper.this.statusView.showIndeterminateProgressBar(false);
                ImageSharingListViewHelper.this.statusView.setStatusText(R.string.upload_failed);
                ImageSharingListViewHelper.this.statusView.showView();
                if (ImageSharingListViewHelper.this.getFacebookSharingFeedback() != null) {
                    ImageSharingListViewHelper.this.getFacebookSharingFeedback().onError();
                }
            }
        });
    }

    private void setupIntent() {
        // A new intent on each call keeps a class name or extra from an earlier share out of the
        // next one.
        this.sendIntent = new Intent("android.intent.action.SEND");
        this.sendIntent.putExtra("android.intent.extra.SUBJECT", this.title);
        this.sendIntent.putExtra("android.intent.extra.TITLE", this.text);
        // The text goes into the title, text and SMS body extras so apps that read any one of them
        // get it.
        this.sendIntent.putExtra("android.intent.extra.TEXT", this.text);
        this.sendIntent.putExtra(SMS_BODY, this.text);
        this.sendIntent.setType(this.mimeType);
        this.sendIntent.addFlags(524288);
        // Above API 23 a file URI is turned into a FileProvider content URI with the
        // package-scoped authority, and flag 1 is added with it; otherwise, or with no file, the
        // raw fileUri is attached.
        if (Build.VERSION.SDK_INT > 23 && this.fileUri != null) {
            this.sendIntent.addFlags(1);
            String authority = this.main.getPackageName() + ".o7funnetwork.fileprovider";
            Uri contentUri = FileProvider.getUriForFile(this.main, authority, new File(this.fileUri.getPath()));
            this.sendIntent.putExtra("android.intent.extra.STREAM", contentUri);
            return;
        }
        this.sendIntent.putExtra("android.intent.extra.STREAM", this.fileUri);
    }

    private void showMainListView() {
        this.sharingListMainView.setVisibility(0);
    }

    private void hideMainListView() {
        this.sharingListMainView.setVisibility(8);
    }

    public boolean isStatusViewVisible() {
        return this.statusView.isShown();
    }

    public boolean hideStatusView() {
        // Returns true only when the status screen was visible and has been closed, giving the
        // list back its place.
        if (isStatusViewVisible()) {
            this.statusView.hideView();
            this.statusView.showSharingListStatusInviteLayout(false);
            showMainListView();
            return true;
        }
        return false;
    }

    public boolean isExternalAppLaunched() {
        return this.externalAppLaunched;
    }

    public void setExternalAppLaunched() {
        this.externalAppLaunched = true;
    }

    public void initSharingIconsView(SharingIconsView sharingIconsView, String mimeType) {
        // A different icons view replaces the stored one; the rest of the setup runs again either
        // way.
        if (this.iconsView != sharingIconsView) {
            this.iconsView = sharingIconsView;
        }
        boolean ageGatePassed = this.main.getGridManager().getAgeGateInfo().isAgeGatePassed();
        // This path can only switch the flag off; it is switched back on by initView when the gate
        // passes.
        if (!ageGatePassed) {
            this.userOldEnoughToShowButton = false;
            Logger.debug("==AgeGate== initSharingIconsView userOldEnoughToShowButton: " + this.userOldEnoughToShowButton);
        }
        // The icons view gets the shared state manager so its taps reach the same states as the
        // list buttons.
        sharingIconsView.init(this.stateManager);
        if (this.sharingListObjects == null) {
            // Uses the icons-specific fallback list, but only when no list is cached yet, for
            // example from an earlier initView.
            this.sharingListObjects = SharingListObject.getImageIconsListFromGridDataOrUseFallback(this.sharedPreferences);
        }
        Preconditions.checkNotNull(mimeType, "Mime type must not be null here!");
        this.mimeType = mimeType;
        List<SharingAppItem> tempAppItemsList = generateSharingAppItems();
        LinkedList<SharingAppItem> visibleIcons = new LinkedList<>();
        SharingAppItem galleryButton = null;
        int maxIcons = this.main.getResources().getInteger(R.integer.imageSharingIconsNumOfIcons);
        // The cap cannot exceed the item count: with a limit of 5 and 7 items, up to 4 apps are
        // kept plus the gallery; with 3 items, 2 apps plus the gallery.
        int maxIcons2 = Math.min(maxIcons, tempAppItemsList.size());
        // one slot is kept free for the gallery item, which is always appended last
        for (int i = 0; i < tempAppItemsList.size(); i++) {
            if (tempAppItemsList.get(i).getAppUiAction() == ImageSharingAction.BUTTON_HARDCODED_GALLERY) {
                galleryButton = tempAppItemsList.get(i);
            } else if (visibleIcons.size() < maxIcons2 - 1) {
                visibleIcons.add(tempAppItemsList.get(i));
            }
        }
        if (galleryButton == null) {
            Logger.error("Gallery item still null!");
        } else {
            visibleIcons.add(galleryButton);
        }
        sharingIconsView.setAppItems(visibleIcons);
        // Column count equals the item count, so all icons sit in one row.
        sharingIconsView.setNumColumns(visibleIcons.size());
        if (this.imageSharingIconsState == null) {
            this.imageSharingIconsState = new ImageSharingIconsState();
            this.imageSharingIconsState.setImageSharingListViewHelper(this);
        }
        // START is fired into the icons state on every setup, making it the current state.
        this.stateManager.fireAction(this.imageSharingIconsState, ImageSharingAction.START);
    }

    public SharingIconsView inflateSharingIconsView() {
        // Inflates and sets up the icons view only once with a JPEG type; later calls only
        // re-check the age gate and return the cached view.
        if (this.iconsView == null) {
            this.iconsView = (SharingIconsView) View.inflate(this.main, R.layout.sharing_icons, null);
            initSharingIconsView(this.iconsView, "image/jpeg");
        } else if (!this.main.getGridManager().getAgeGateInfo().isAgeGatePassed()) {
            this.userOldEnoughToShowButton = false;
            Logger.debug("==AgeGate== inflateSharingIconsView userOldEnoughToShowButton: " + this.userOldEnoughToShowButton);
        }
        return this.iconsView;
    }

    /**
     * Takes a string resource ID shown after a successful explicit save; -1 restores the default.
     */
    public void setSaveSuccessStrings(int gallerySuccess) {
        this.gallerySuccess = gallerySuccess;
    }

    protected boolean checkForAgeCheck(UiAction action) {
        // The action must be an ImageSharingAction; any other type fails the cast.
        ImageSharingAction imageAction = (ImageSharingAction) action;
        switch (imageAction) {
            // The gallery never needs an age check, matching its place in the list even when the
            // gate is closed.
            case BUTTON_HARDCODED_GALLERY:
                return false;
            default:
                boolean ageGateState = this.main.getGridManager().getAgeGateInfo().isAgeGatePassed();
                Logger.debug("==AgeGate== checkAgeForGroupID ageGateState: " + ageGateState);
                // Returns true when the age gate is still closed, meaning the action needs an age
                // check first.
                return !ageGateState;
        }
    }

    protected void handleAgeScreeningActions(UiAction action) {
        AgeGateAction ageAction = (AgeGateAction) action;
        switch (ageAction) {
            // START is accepted and ignored; any other age-gate action is rejected with an
            // exception naming it and this helper.
            case START:
                return;
            default:
                if (action != null) {
                    throw new IllegalStateException("Unknown action = " + action.getClass().getSimpleName() + "." + action + ", state = " + this);
                }
                throw new IllegalStateException("Unknown action = " + action + ", state = " + this);
        }
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getFileUri() {
        return this.fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public String getAdditionalEvent() {
        return this.additionalEventKey;
    }

    public void setAdditionalEvent(String key, String value) {
        this.additionalEventKey = key;
        this.additionalEventValue = value;
    }

    public String getAdditionalEventParameter() {
        return this.additionalEventValue;
    }

    public SharingListStatusView getStatusView() {
        return this.statusView;
    }

    public FacebookSharingFeedback getFacebookSharingFeedback() {
        return this.facebookSharingFeedback;
    }

    public void setFacebookSharingFeedback(FacebookSharingFeedback facebookSharingFeedback) {
        this.facebookSharingFeedback = facebookSharingFeedback;
    }

    public boolean isShowAndHideParrentGroupAsWell() {
        return this.showAndHideParrentGroupAsWell;
    }

    public void setShowAndHideParrentGroupAsWell(boolean showAndHideParrentGroupAsWell) {
        this.showAndHideParrentGroupAsWell = showAndHideParrentGroupAsWell;
    }

    public MainProxy getMain() {
        return this.main;
    }

    public OnCloseButtonPressed getOnCloseButtonPressed() {
        return this.onCloseButtonPressed;
    }

    public void setOnCloseButtonPressed(OnCloseButtonPressed onCloseButtonPressed) {
        this.onCloseButtonPressed = onCloseButtonPressed;
    }

    public UiStateManager getStateManager() {
        return this.stateManager;
    }

    public OnPreButtonClicked getOnPreButtonClicked() {
        return this.onPreButtonClicked;
    }

    public void setOnPreButtonClicked(OnPreButtonClicked onPreButtonClicked) {
        this.onPreButtonClicked = onPreButtonClicked;
    }

    public OnPostButtonClicked getOnPostButtonClicked() {
        return this.onPostButtonClicked;
    }

    public void setOnPostButtonClicked(OnPostButtonClicked onPostButtonClicked) {
        this.onPostButtonClicked = onPostButtonClicked;
    }

    protected void setUserOldEnoughToShowButton(boolean oldEnough) {
        this.userOldEnoughToShowButton = oldEnough;
    }

    @Override
    public void onPermissionsResult(Permission permission, boolean granted) {
        // Only storage permission results matter; others leave a pending save in place.
        if (Permission.WRITE_EXTERNAL_STORAGE != permission) {
            return;
        }
        // The saved request is replayed only when access was granted and the screen is still
        // shown, using its original sendAfterSave flag.
        if (isShown() && this.pendingSharingAction != null && granted) {
            saveImageToGallery(this.pendingSharingAction.booleanValue());
        }
        // The pending request is cleared after any storage result, so a denied request is never
        // replayed later.
        this.pendingSharingAction = null;
    }
}

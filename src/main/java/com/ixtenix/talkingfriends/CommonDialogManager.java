/*
 * Gates and shows app dialogs chosen by negative integer IDs, then restores the app when they
 * close. checkAndOpenDialog runs three steps: checkAndOpenDialogBeforeSwitch rejects the request
 * and resets the intrusive and softPause flags to true; the switch builds the dialog for the ID
 * and may clear those flags; checkAndOpenDialogAfterSwitch applies the remaining gates, hides
 * banners, shows the dialog and records it in shownDialogs. When a dialog closes, onDialogAnswered
 * or onDialogCanceled must be called with the same ID so the ID leaves shownDialogs, banners
 * return and, for some IDs, the app is soft resumed. The flags are shared instance fields, so each
 * step reads what the step before it wrote.
 */
package com.ixtenix.talkingfriends;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixtenix.felis.inappreview.FelisInAppReview;
import com.ixtenix.felis.inappreview.InAppReviewCallback;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.consent.ConsentFromSceneType;
import com.ixtenix.funnetworks.ui.SoftViewHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.gui.PushNotificationsDialog;
import com.ixtenix.talkingfriends.gui.dialog.CommonOkDialogFactory;
import com.ixtenix.talkingfriends.gui.dialog.LessIntrusivePromoDialogHelper;
import com.ixtenix.talkingfriends.gui.dialog.LookAtPromoVideoDialogManager;
import com.ixtenix.talkingfriends.gui.dialog.NoInternetDialog;
import com.ixtenix.talkingfriends.gui.dialog.SimpleOkDialogCallback;
import com.ixtenix.talkingfriends.gui.dialog.SimpleYesNoDialogCallback;
import com.ixtenix.talkingfriends.gui.view.consent.ConsentInitialDialog;
import com.ixtenix.talkingfriends.settings.BaseSettings;
import com.ixtenix.talkingfriends.util.RateThisAppNowAppearanceConditions;
import com.ixtenix.util.FelisBillingPurchaseHelper;
import com.ixtenix.util.Util;

import java.util.HashMap;
import java.util.Map;

public class CommonDialogManager {

    /**
     * Passed to CommonOkDialogFactory in place of a title string resource for the ID cases that
     * build a dialog from a message resource alone.
     */
    private static final int NO_TITLE_ID = -1;

    protected MainProxy mainProxy;
    private final LookAtPromoVideoDialogManager lookAtPromoVideoDialogManager;
    private final LessIntrusivePromoDialogHelper promoDialogHelper;
    protected PushNotificationsDialog pushNotificationsDialog;
    /**
     * Reset to true by checkAndOpenDialogBeforeSwitch on each open request; while it is still true
     * after the switch, the dialog is shown only if promoDialogHelper.canShowDialog() allows it.
     */
    protected boolean intrusive = true; // some dialogs are non-intrusive (e.g. billing error, sd card missing)
    /**
     * While true after the switch, checkAndOpenDialogAfterSwitch refuses to show the dialog if the
     * app is already soft paused, and otherwise soft pauses the app before showing it.
     */
    protected boolean softPause = true;
    /**
     * Chosen per ID by onDialogCanceled and read by onDialogCanceledAfterSwitch to decide whether
     * to soft resume the app.
     */
    protected boolean softResume = false;
    /*
     * Shown dialogs are kept by their ID so that onDialogCanceled() can remove them by ID.
     */
    private final Map<Integer, Dialog> shownDialogs = new HashMap<>();
    /**
     * Checked after the intrusive gate in checkAndOpenDialogAfterSwitch, so it also blocks dialogs
     * that have cleared intrusive.
     */
    private SoftViewHelper shownNewsSoftView; // while set, no dialog is shown
    /**
     * Product ID handed to the purchase in launchBuy; launchBuy throws IllegalStateException while
     * it is still null.
     */
    private String inAppBillingIdUpgrade = null;

    /**
     * pushNotificationsDialog is not set here; IDs -2 and -1 skip their dialog while it is null,
     * but ID -29 calls it directly, so setPushNotificationsDialog must run before -29 is
     * requested.
     */
    public CommonDialogManager(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
        lookAtPromoVideoDialogManager = new LookAtPromoVideoDialogManager(mainProxy);
        promoDialogHelper = new LessIntrusivePromoDialogHelper(mainProxy);
    }

    public Dialog checkAndOpenDialog(int dialogID) {
        // With a null dialog, IDs whose case builds nothing show nothing: checkAndOpenDialog(-12)
        // clears the flags, reaches checkAndOpenDialogAfterSwitch with null and returns null.
        return checkAndOpenDialog(dialogID, null);
    }

    /**
     * @param dialogID ID of a Dialog to be shown
     * @param dialog   optional Dialog that is shown when the given dialogID doesn't create one itself
     * @return shown Dialog or NULL if not shown
     */
    public Dialog checkAndOpenDialog(int dialogID, Dialog dialog) {
        // A rejected request returns before the switch, so the flags keep whatever the previous
        // request left in them.
        if (!checkAndOpenDialogBeforeSwitch(dialogID, dialog)) {
            return null;
        }

        // Each case either replaces dialog or leaves the caller's one. Conditional cases such as
        // -8 leave the caller's dialog when their condition does not hold (device online), so that
        // dialog, often null, is what goes on to be shown. Any ID not listed throws
        // IllegalStateException.
        switch (dialogID) {
            case -230: {
                final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                dialog = CommonOkDialogFactory.create(mainProxy, R.string.billing_error_title1, R.string.billing_error_msg2,
                                                      callback);
                // Clearing intrusive skips the promo-helper gate; clearing softPause shows the
                // dialog without soft pausing the app.
                intrusive = false;
                softPause = false;
                break;
            }
            case -57: {
                final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                dialog = CommonOkDialogFactory.create(mainProxy, R.string.error, R.string.transaction_cannot_be_completed, callback);
                intrusive = false;
                softPause = false;
                break;
            }
            case -50: {
                final SimpleYesNoDialogCallback lookAtPromoVideoDialogCallback = new SimpleYesNoDialogCallback(mainProxy, dialogID);
                // The manager may return null, which makes the request return null; intrusive
                // stays true here, so a returned dialog still needs the promo helper's approval.
                dialog = lookAtPromoVideoDialogManager.checkAndLookAtPromoVideo(lookAtPromoVideoDialogCallback);
                softPause = false;
                break;
            }
            case -55: {
                final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                dialog = CommonOkDialogFactory.create(mainProxy, NO_TITLE_ID, R.string.no_free_space_left_on_device, callback);
                intrusive = false;
                softPause = false;
                break;
            }
            case -56: {
                final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                dialog = CommonOkDialogFactory.create(mainProxy, NO_TITLE_ID, R.string.no_videos_available, callback);
                intrusive = false;
                softPause = false;
                break;
            }
            case -31: {
                final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                dialog = CommonOkDialogFactory.create(mainProxy, NO_TITLE_ID, R.string.music_download_error, callback);
                intrusive = false;
                softPause = false;
                break;
            }
            // Builds no dialog, so only a caller-supplied one can be shown; it skips the
            // promo-helper gate only when no age gate response is stored yet.
            case -28: {
                Logger.debug("==AgeGate== CommonDialogs.AGE_GATE");
                if (AgeGateInfo.haveAgeGateResponse(mainProxy)) {
                    Logger.debug("==AgeGate== CommonDialogs.AGE_GATE don't ask");
                } else {
                    intrusive = false;
                }
            }
            break;
            case -32: {
                // The dismiss listener runs onDialogCanceled(-32), which removes the ID from
                // shownDialogs and soft resumes because -32 is in the soft-resume group. softPause
                // stays true, so the app is soft paused while the dialog is up.
                final ConsentInitialDialog consentDialog = new ConsentInitialDialog(mainProxy);
                dialog = consentDialog;
                consentDialog.setMode(ConsentFromSceneType.MAIN);
                consentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {
                        onDialogCanceled(-32);
                    }
                });
                intrusive = false;
                softPause = true;
            }
            break;
            case -29:
                // Runs only on the fourth app start when the rate conditions allow it. Otherwise
                // the caller's dialog passes through with both flags still true.
                if (pushNotificationsDialog.isFourthAppStart() && RateThisAppNowAppearanceConditions.canShowRateThisAppNowDialog(mainProxy)) {
                    FelisInAppReview.launch(mainProxy, new InAppReviewCallback() {
                        @Override
                        public void onInAppReviewLaunch() {
                        }

                        @Override
                        public void onInAppReviewFinish() {
                            onDialogCanceled(-29);
                            RateThisAppNowAppearanceConditions.saveRateThisAppNowDialogDismissTime(mainProxy);
                        }
                    });
                    intrusive = false;
                    softPause = false;
                    // the in-app review is shown instead of a dialog
                    dialog = null;
                }
                break;
            case -2: {
                if (pushNotificationsDialog != null) {
                    final SimpleYesNoDialogCallback checkSubscribeToPushNotificationsCallback = new SimpleYesNoDialogCallback(mainProxy, dialogID);
                    dialog = pushNotificationsDialog.checkSubscribeToPushNotifications(checkSubscribeToPushNotificationsCallback, false);
                    intrusive = false;
                    softPause = false;
                }
                break;
            }
            case -1: {

                // Needs push allowed in settings, a non-null push dialog and the second app start.
                // Unlike -2, softPause stays true here.
                if (TalkingFriendsApplication.getSettings().allowPush() && getPushNotificationsDialog() != null && getPushNotificationsDialog().isSecondAppStart()) {
                    final SimpleYesNoDialogCallback checkSubscribeToPushNotificationsCallback = new SimpleYesNoDialogCallback(mainProxy, dialogID);
                    dialog = pushNotificationsDialog.checkSubscribeToPushNotifications(checkSubscribeToPushNotificationsCallback);
                    intrusive = false;
                }
                break;
            }
            case -10:
            // Shows the no-internet dialog only when offline and keeps soft pause; -8 and -10 also
            // soft resume on cancel, while -30, -11 and -9 below neither pause nor resume.
            case -8: {
                if (!Util.isOnline(mainProxy)) {
                    final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                    dialog = new NoInternetDialog(mainProxy, callback);
                    intrusive = false;
                }
                break;
            }
            case -14:
                // -14 and -13 share the billing check; -14 skips soft pause, while -13 soft pauses
                // and is in the soft-resume group on cancel.
                if (!mainProxy.getFelisBilling().isAvailable()) {
                    final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                    dialog = CommonOkDialogFactory.create(mainProxy, R.string.billing_error_title1, R.string.billing_error_msg1, callback);
                    intrusive = false;
                    softPause = false;
                }
                break;
            case -13:
                if (!mainProxy.getFelisBilling().isAvailable()) {
                    final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                    dialog = CommonOkDialogFactory.create(mainProxy, R.string.billing_error_title1, R.string.billing_error_msg1, callback);
                    intrusive = false;
                }
                break;
            case -22:
                // The SD card error is built only when BaseSettings.checkSdCard() returns false.
                if (!BaseSettings.checkSdCard()) {
                    final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                    dialog = CommonOkDialogFactory.create(mainProxy, NO_TITLE_ID, R.string.sd_card_missing, callback);
                    intrusive = false;
                    softPause = false;
                }
                break;
            case -30:
            case -11:
            case -9:
                if (!Util.isOnline(mainProxy)) {
                    final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                    dialog = new NoInternetDialog(mainProxy, callback);
                    intrusive = false;
                    softPause = false;
                }
                break;
            case -16:
                // The billing error is built while mainProxy.productsLoaded is false.
                if (!mainProxy.productsLoaded) {
                    final SimpleOkDialogCallback callback = new SimpleOkDialogCallback(mainProxy, dialogID);
                    dialog = CommonOkDialogFactory.create(mainProxy, R.string.billing_error_title1, R.string.billing_error_msg1, callback);
                    intrusive = false;
                    softPause = false;
                }
                break;
            case -15:
            // These IDs build nothing: only a caller-supplied dialog is shown, with no promo gate
            // and no soft pause.
            case -12:
                intrusive = false;
                softPause = false;
                break;
            default:
                throw new IllegalStateException("Unknown dialog ID = " + dialogID);
        }

        return checkAndOpenDialogAfterSwitch(dialogID, dialog);
    }

    /**
     * The dialog argument is not read here. Returns false while the activity is paused or not
     * started, or when the same ID is still in shownDialogs, so one ID never stacks two dialogs.
     */
    public boolean checkAndOpenDialogBeforeSwitch(int dialogID, Dialog dialog) {
        Logger.debug("dialog id = " + dialogID);

        final boolean paused = mainProxy.isPaused();
        final boolean started = mainProxy.isStarted();

        if (paused) {
            return false;
        }
        if (!started) {
            return false;
        }
        if (shownDialogs.containsKey(dialogID)) {
            return false;
        }

        // Every case therefore starts intrusive and soft pausing unless it clears these flags.
        intrusive = true;
        softPause = true;

        return true;
    }

    /**
     * Gates run in order: null dialog, promo helper (only when intrusive), news soft view, then
     * soft pause. For example, -230 clears both flags, so it passes straight to hiding banners and
     * showing.
     */
    public Dialog checkAndOpenDialogAfterSwitch(int dialogID, Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        if (intrusive && getPromoDialogHelper() != null) {
            if (!getPromoDialogHelper().canShowDialog()) {
                return null;
            }
        }
        if (getShownNewsSoftView() != null) {
            return null;
        }

        if (softPause) {
            // A dialog that wants to soft pause is dropped when the app is already soft paused;
            // dialogs with softPause cleared still show.
            if (mainProxy.isAppSoftPaused()) {
                return null;
            }
            mainProxy.softPause();
        }

        mainProxy.hideBanners();

        dialog.setOwnerActivity(mainProxy);
        dialog.show();
        // Recording by ID makes checkAndOpenDialogBeforeSwitch reject this ID until
        // onDialogCanceledAfterSwitch removes it.
        shownDialogs.put(dialogID, dialog);

        return dialog;
    }

    /*
     * Needs to be called after dialog has been answered.
     */
    public void onDialogAnswered(int dialogID) {
        Logger.debug("dialog id = " + dialogID);

        // intrusive is cleared before onDialogAnsweredAfterSwitch reads it. The switch below only
        // checks the ID and throws IllegalStateException for any ID not listed.
        intrusive = false;

        switch (dialogID) {
            case -230:
            case -57:
            case -50:
            case -2:
            case -10:
            case -22:
            case -30:
            case -9:
            case -8:
            case -11:
            case -16:
            case -14:
            case -13:
            case -55:
            case -56:
            case -29:
            case -1:
            case -31:
            case -28:
            case -15:
            case -12:
                break;
            default:
                throw new IllegalStateException("Unknown dialog ID = " + dialogID);
        }

        onDialogAnsweredAfterSwitch(dialogID);
    }

    /**
     * After the optional promo-helper notice, control goes to onDialogCanceled, so an answered
     * dialog gets the same cleanup as a canceled one.
     */
    public void onDialogAnsweredAfterSwitch(int dialogID) {
        if (intrusive) {
            getPromoDialogHelper().dialogAnswered();
        }
        onDialogCanceled(dialogID);
    }

    /*
     * Needs to be called after dialog has been canceled. Shows banners again and resumes the app for dialogs that need it.
     */
    public void onDialogCanceled(int dialogID) {
        Logger.debug("dialog id = " + dialogID);

        // Reset on each call so the previous ID's choice does not carry over.
        softResume = false;

        // Banners are shown here and again in onDialogCanceledAfterSwitch. An unknown ID throws
        // after this line but before its entry is removed from shownDialogs.
        mainProxy.showBanners();

        switch (dialogID) {
            // Only these IDs soft resume the app on close; the group below only needs banners
            // shown and the ID removed.
            case -1:
            case -32:
            case -28:
            case -10:
            case -8:
            case -13:
                softResume = true;
                break;
            case -230:
            case -57:
            case -50:
            case -22:
            case -2:
            case -55:
            case -56:
            case -31:
            case -30:
            case -29:
            case -16:
            case -15:
            case -14:
            case -12:
            case -11:
            case -9:
                break;
            default:
                throw new IllegalStateException("Unknown dialog ID = " + dialogID);
        }

        onDialogCanceledAfterSwitch(dialogID);
    }

    public void onDialogCanceledAfterSwitch(int dialogID) {

        if (softResume) {
            // When the activity reports paused, the appSoftPaused flag is cleared before
            // softResume is called.
            if (mainProxy.isPaused()) {
                mainProxy.appSoftPaused = false;
            }
            mainProxy.softResume();
        }

        // Removing the ID lets checkAndOpenDialog open it again.
        shownDialogs.remove(dialogID);

        mainProxy.showBanners();
    }

    public void setPushNotificationsDialog(PushNotificationsDialog val) {
        pushNotificationsDialog = val;
    }

    public PushNotificationsDialog getPushNotificationsDialog() {
        return pushNotificationsDialog;
    }

    /**
     * Returns the field itself, so callers see and can change the live map that gates repeat IDs.
     */
    public Map<Integer, Dialog> getShownDialogs() {
        return shownDialogs;
    }


    public void setInAppBillingIdUpgrade(String inAppBillingIdUpgrade) {
        this.inAppBillingIdUpgrade = inAppBillingIdUpgrade;
    }

    /**
     * Tries -11 (no internet), then -14 (billing unavailable); the purchase starts only if neither
     * returns a dialog. A null also comes back while the activity is paused or not started, or
     * when that ID is already showing, and the purchase then goes ahead.
     */
    public void launchBuy() {

        // setInAppBillingIdUpgrade must be called first.
        if (this.inAppBillingIdUpgrade == null) {
            throw new IllegalStateException(
                    "'inAppBillingIdUpgrade' == NULL! This value has to be set before calling launchBuy().");
        }

        if (!(checkAndOpenDialog(-11) == null)) {
            return;
        }

        if (checkAndOpenDialog(-14) == null) {
            // no dialog was shown, continue with the purchase
        } else {
            return;
        }

        // Reached only when both checks returned null.
        FelisBillingPurchaseHelper.purchase(mainProxy, mainProxy.getFelisBilling(), inAppBillingIdUpgrade);
    }


    public SoftViewHelper getShownNewsSoftView() {
        return shownNewsSoftView;
    }

    /**
     * While a non-null view is set, checkAndOpenDialogAfterSwitch shows no dialog; passing null
     * lifts the block.
     */
    public void setShownNewsSoftView(SoftViewHelper view) {
        this.shownNewsSoftView = view;
    }

    /**
     * Read by checkAndOpenDialogAfterSwitch for the intrusive gate and by
     * onDialogAnsweredAfterSwitch.
     */
    public LessIntrusivePromoDialogHelper getPromoDialogHelper() {
        return promoDialogHelper;
    }
}

/*
 * Decides whether to offer a promo video and builds the offer dialog from the "prefs" shared
 * preferences, where "promoVideoUrl" must be present and the text, click and impression URLs are
 * also read. checkAndLookAtPromoVideo gates on connectivity and on a per-URL "already offered"
 * flag kept in the "promoVideo" store, then delegates to lookAtPromoVideo. That method returns an
 * unshown PromoDialog for the caller to show. A yes or no answer sets the flag through
 * lookAtPromoVideoDialogAnswered, but a cancel does not, so a cancelled offer stays eligible.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.ActionUtils;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.YesNoDialogCallback;
import com.ixtenix.util.Util;

public class LookAtPromoVideoDialogManager {

    private final MainProxy main;

    public LookAtPromoVideoDialogManager(MainProxy main){
        this.main = main;
    }

    /**
     * Returns null instead of a dialog when no promo URL is stored, when the device is offline, or
     * when this URL was already answered and "settings.alwaysShowPromoVideoDialog" is false or
     * absent.
     */
    public Dialog checkAndLookAtPromoVideo(YesNoDialogCallback callback) {
        SharedPreferences prefs = main.getSharedPreferences("prefs",0);
        String url = prefs.getString("promoVideoUrl",null);
        if(url ==  null) return null;


        // offer only if online
        if(!Util.isOnline(main)) {
            return null;
        }

        // The flag is keyed by the URL itself, so storing a new promo URL makes the offer eligible
        // again.
        if(main.getSharedPreferences("promoVideo",0).getBoolean(url,false)) {
            // already offered; show again only if the setting forces it
            if(!main.getPreferences().getBoolean("settings.alwaysShowPromoVideoDialog", false)) {
                return null;
            }
        }
        return lookAtPromoVideo(callback);
    }

    /**
     * Runs no eligibility checks, and returns null only when no promo URL is stored.
     */
    public  Dialog lookAtPromoVideo(YesNoDialogCallback callback) {
        SharedPreferences prefs = main.getSharedPreferences("prefs",0);
        String promoVideoUrl = prefs.getString("promoVideoUrl",null);
        if(promoVideoUrl ==  null) return null;


        PromoDialog talkingFriendsAlertDialog = new PromoDialog(main);

        AlertDialogView alertDialogView = talkingFriendsAlertDialog.getAlertDialogView();
        alertDialogView.setMessage(prefs.getString("promoVideoText",""));
        // A non-empty promo_small_background string names a drawable that is looked up by name at
        // runtime, and getIdentifier yields 0 if no such drawable exists. Only that branch also
        // changes the message padding and text size.
        if (!TextUtils.isEmpty(main.getString(R.string.promo_small_background))) {
            int resourceId = main.getResources().getIdentifier(main.getString(R.string.promo_small_background), "drawable", main.getPackageName());
            alertDialogView.setDialogBackground(resourceId);
            alertDialogView.setMessagePadding(0, 0, 0, (int) main.getResources().getDimension(R.dimen.small_margin));
            alertDialogView.setMessageTextSize(main.getResources().getDimension(R.dimen.style_big_text_size));
        } else if (GridManager.shouldShowAdLabel(main)) {
            alertDialogView.setDialogBackground(R.drawable.dialog_background_white_ad);
        } else {
            alertDialogView.setDialogBackground(R.drawable.dialog_background_white);
        }
        
        alertDialogView.setOnPositiveButtonListener((dialog) -> {
            dialog.dismiss();
            lookAtPromoVideoDialogAnswered(true);
            
            if (callback != null) {
                callback.onYes();
            }
        });

        // The answer is recorded and the callback told before the dialog is dismissed, the reverse
        // of the positive path.
        alertDialogView.setOnNegativeButtonListener((dialog) -> {
            lookAtPromoVideoDialogAnswered(false);
            if (callback != null) {
                callback.onNo();
            }
            dialog.dismiss();
        });

        talkingFriendsAlertDialog.setOnCancelListener( (dialog) -> {
            if (callback != null) {
                callback.onCancel();
            }
        });

        // Initialising here means PromoDialog.show finds the view already initialised and does not
        // run init again.
        talkingFriendsAlertDialog.init();
        talkingFriendsAlertDialog.setOnShowListener((dialog) -> {
            String url = main.getSharedPreferences("prefs",0).getString("promoVideoImpressionUrl", null);
            if(url != null) {
                // The impression request is posted to QueueDispatcher, not run inside the show
                // callback. Failures are only logged, and any response obtained has its connection
                // closed.
                QueueDispatcher.getInstance().post(() -> {
                    MyHttpResponse response = null;
                    try {
                        response = RESTClient.getResponse(url);
                        if (response == null) {
                            return;
                        }
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    } finally {
                        if (response != null) response.closeConnection();
                    }
                });
            }
        });

        return talkingFriendsAlertDialog;

    }

    /**
     * A yes answer opens "promoVideoClickUrl", or the promo URL when no click URL is stored. Both
     * answers then mark the URL as offered through an asynchronous apply().
     */
    protected void lookAtPromoVideoDialogAnswered(boolean answer) {
        SharedPreferences prefs = main.getSharedPreferences("prefs",0);
        String promoVideoUrl = prefs.getString("promoVideoUrl",null);
        if(promoVideoUrl == null) return;

        if(answer) {
            ActionUtils.openByUri(main, Uri.parse(prefs.getString("promoVideoClickUrl", prefs.getString("promoVideoUrl",""))));
        }
        // store already offered
        main.getSharedPreferences("promoVideo",0).edit().putBoolean(promoVideoUrl,true).apply();
    }
}

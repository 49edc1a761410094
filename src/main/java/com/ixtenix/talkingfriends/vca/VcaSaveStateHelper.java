/*
 * Stores the VCA account and add-on stock in a VcaDatabase and uploads the stored state to a REST
 * backend, with writes and uploads queued on one background HandlerThread per instance. Every
 * posted task first cancels the pending database close, then runs in order on that thread and
 * schedules the close again 60 seconds later. The database therefore closes only after a minute
 * with no posted work. Loads run directly on the calling thread. Uploads read state back from the
 * database rather than taking in-memory objects, then POST the add-on ids as JSON with the
 * counters and a SHA-1 signature in the query string.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Pair;

import com.google.gson.Gson;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.task.HandlerTaskFeedbackWrapper;
import com.ixtenix.talkingfriends.task.TaskFeedback;
import com.ixtenix.talkingfriends.vca.db.VcaDatabase;

import java.util.Collection;

public class VcaSaveStateHelper {

    private static final String TAG = VcaSaveStateHelper.class.getName();

    private static final long DATABASE_CLOSE_AFTER_MS = 60 * 1000;

    private static final String VCA_STATE_URL = "https://apps.vca-backend.example/rest/talkingFriends/v1/vca/save-state-v2/";

    private static final String HANDLER_NAME = "VcaSaveStateHelper";

    /**
     * Appended last to the string that is hashed into the sig parameter.
     */
    private static final String SIGNATURE_MAGIC = "SIGNATURE_SALT_PLACEHOLDER";

    /**
     * Timeout handed to RESTClient for the POST.
     */
    private static final int SEND_TIMEOUT_MS = 30000;

    private final Context context;

    /**
     * Bound to the background thread's looper, so every posted runnable runs there one at a time
     * in posting order.
     */
    private final Handler handler;

    private final VcaDatabase database;

    /**
     * Kept as a single instance so removeCallbacks can cancel a close that is already scheduled.
     */
    private final Runnable dbCloser;

    /**
     * The most recently posted update send, kept so a newer request can remove it if it is still
     * queued.
     */
    private Runnable sender;

    public VcaSaveStateHelper(Context context) {
        this.context = context;
        Preconditions.checkNotNull(context, "context must not be null");
        HandlerThread handlerThread = new HandlerThread(HANDLER_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Looper handlerLooper = handlerThread.getLooper();
        handler = new Handler(handlerLooper);
        database = new VcaDatabase(context, FelisCore.getEnvironmentInfo().getUid());
        dbCloser = () -> getDatabase().close();
    }

    /**
     * Same as the two-argument postSaveStateChange.
     */
    public void postSaveState(VcaAccount account, AddOnStock addOnStock) {
        postSaveStateChange(account, addOnStock);
    }

    public void postSaveStateChange(VcaAccount account, AddOnStock addOnStock,
                                           final VcaTransaction newTransaction) {
        // The transaction must not be null, but only account and stock are saved.
        Preconditions.checkNotNull(newTransaction, "newTransaction must not be null");

        postSaveStateChange(account, addOnStock);
    }

    public void postSaveStateChange(VcaAccount account, AddOnStock addOnStock) {
        // Cancels a scheduled close so it cannot run while this save waits; the task schedules a
        // new close when it finishes.
        handler.removeCallbacks(dbCloser);

        // The task gets these new instances built at post time, not the caller's objects.
        VcaAccount accountClone = new VcaAccount(account);
        AddOnStock addOnStockClone = new AddOnStock(addOnStock);

        Runnable runnable = () -> {
            saveStateChange(accountClone, addOnStockClone);
            handler.postDelayed(dbCloser, DATABASE_CLOSE_AFTER_MS);
        };

        handler.post(runnable);
    }

    private void saveStateChange(VcaAccount account, AddOnStock addOnStock) {
        // Account and stock are written inside one executeInTransaction call so they are stored
        // together.
        getDatabase().executeInTransaction(db -> {
            getDatabase().getStateTable().putAccount(db, account);
            getDatabase().getStateTable().putStock(db, addOnStock);
            return null;
        });
    }

    public Pair<VcaAccount, Boolean> loadAccount(final boolean verifyHash) {
        // verifyHash goes to the state table; the Boolean in the result is what VcaManager reads
        // as the hash check outcome.
        return getDatabase().executeInTransaction(db -> getDatabase().getStateTable().loadAccount(db, verifyHash));
    }

    public Pair<AddOnStock, Boolean> loadAddOnStock(final boolean verifyHash) {
        return getDatabase().executeInTransaction(db -> getDatabase().getStateTable().loadStock(db, verifyHash));
    }

    /**
     * The feedback gets onStart, then onFinish on success, onCancel when no account is stored, or
     * onError when the upload fails.
     */
    public void postSendAdjustedState(TaskFeedback<Void> taskFeedback) {
        final TaskFeedback<Void> handlerTaskFeedback = new HandlerTaskFeedbackWrapper<>(taskFeedback);

        handler.removeCallbacks(dbCloser);

        Runnable runnable = () -> {
            handlerTaskFeedback.onStart();
            try {
                boolean success = sendState(VcaSaveStateData.SaveMode.ADJUSTED);
                if(success) {
                    handlerTaskFeedback.onFinish(null);
                } else {
                    handlerTaskFeedback.onCancel();
                }
            } catch (VcaSaveStateSendException e) {
                handlerTaskFeedback.onError(e);
            }

            handler.postDelayed(dbCloser, DATABASE_CLOSE_AFTER_MS);
        };

        handler.post(runnable);
    }

    public void postSendUpdateState() {
        handler.removeCallbacks(dbCloser);

        // Removes an update send that is still queued, so quick repeat calls leave at most one
        // pending.
        if (sender != null) {
            handler.removeCallbacks(sender);
        }

        sender = () -> {
            try {
                // Failures are already logged inside sendState; here they are dropped, and nothing
                // is retried.
                sendState(VcaSaveStateData.SaveMode.UPDATE);
            } catch (VcaSaveStateSendException e) {
            }

            handler.postDelayed(dbCloser, DATABASE_CLOSE_AFTER_MS);
        };

        handler.post(sender);
    }

    /**
     * Returns false only when no account is stored. A missing stock is sent as null. State is
     * loaded without hash checking, and any upload failure is rethrown as
     * VcaSaveStateSendException.
     */
    private boolean sendState(final VcaSaveStateData.SaveMode saveMode) throws VcaSaveStateSendException {
        return getDatabase().executeInTransaction(db -> {
            Pair<VcaAccount, Boolean> accountPair = getDatabase().getStateTable().loadAccount(db, false);
            if (accountPair == null) {
                return false;
            }
            VcaAccount account = accountPair.first;

            Pair<AddOnStock, Boolean> addOnStockPair = getDatabase().getStateTable().loadStock(db, false);
            AddOnStock addOnStock = addOnStockPair != null ? addOnStockPair.first : null;

            int balance = account.getBalance();
            int totalPurchased = account.getTotalPurchased();
            boolean pushRewarded = account.isPushRewarded();
            boolean fbLikeRewarded = account.isFacebookLikeRewarded();
            boolean twitterFollowRewarded = account.isTwitterFollowRewarded();

            Logger.debug(TAG, "Sending VCA state to backend...");
            if (TalkingFriendsApplication.isInDebugMode()) {
                Logger.debug(TAG, "* Got "
                        + (addOnStock != null ? addOnStock.size() : 0) + " bought add-ons");

                if (addOnStock != null) {
                    Logger.debug(TAG, "* " + addOnStock.toString());
                }

                Logger.debug(TAG, "* VCA balance:                " + balance);
                Logger.debug(TAG, "* VCA total purchased:        " + totalPurchased);
                Logger.debug(TAG, "* VCA Facebook like rewarded: " + fbLikeRewarded);
                Logger.debug(TAG, "* VCA push rewarded:          " + pushRewarded);
                Logger.debug(TAG, "* VCA Twitter follow rewarded:" + twitterFollowRewarded);
            }

            try {
                sendToGae(context, balance, totalPurchased, pushRewarded, fbLikeRewarded, twitterFollowRewarded, addOnStock,
                        saveMode);
            } catch (Exception e) {
                Logger.error(TAG, "Cannot send VCA state to backend", e);
                throw new VcaSaveStateSendException(e);
            }

            Logger.debug(TAG, "VCA state sent successfully");
            return true;
        });
    }

    /**
     * Builds the signature from platform, package, uid, timestamp, balance, total purchased, push,
     * newsletter, Twitter and YouTube flags, save mode, JSON body and the salt, in that order. The
     * receiver must concatenate the same values in the same order to match.
     */
    private void sendToGae(Context context, final int gcBalance, final int gcTotalPurchased,
                           boolean pushRewarded, boolean fbLikeRewarded, boolean twitterFollowRewarded, Collection<String> addOnStock,
                           VcaSaveStateData.SaveMode saveMode) throws Exception {
        String platform = FelisCore.getEnvironmentInfo().getPlatform();
        String applicationPackage = context.getPackageName();
        String uid = FelisCore.getEnvironmentInfo().getUid();
        long timestamp = System.currentTimeMillis();
        // Always sent as false; they are still part of the signed string and the query.
        boolean youtubeSubscribeRewarded = false;
        boolean newsLetterRewarded = false;

        VcaSaveStateData data = new VcaSaveStateData(addOnStock, null, null);
        // Gson by default leaves out null fields, so the two null arguments do not appear in the
        // body.
        String json = new Gson().toJson(data);

        String hashing = platform + applicationPackage + uid + timestamp + gcBalance
                + gcTotalPurchased + pushRewarded + newsLetterRewarded
                + twitterFollowRewarded + youtubeSubscribeRewarded + saveMode + json + SIGNATURE_MAGIC;
        String sig = Util.SHA1(hashing);

        StringBuilder url = new StringBuilder();
        // The path is the resolved base URL, then platform and package each followed by "/", then
        // the query string.
        url.append(FunNetworks.replaceApps2Maybe(VCA_STATE_URL, FunNetworks.getBaseUrl(), context)).append(platform).append("/");
        url.append(applicationPackage).append("/");
        url.append("?uid=").append(uid);
        url.append("&timestamp=").append(timestamp);
        url.append("&gcBalance=").append(gcBalance);
        url.append("&gcTotalPurchased=").append(gcTotalPurchased);
        url.append("&pushRewarded=").append(pushRewarded);
        url.append("&newsletterRewarded=").append(newsLetterRewarded);
        url.append("&fbLikeRewarded=").append(fbLikeRewarded);
        url.append("&twitterFollowRewarded=").append(twitterFollowRewarded);
        url.append("&youtubeSubscribeRewarded=").append(youtubeSubscribeRewarded);
        url.append("&saveMode=").append(saveMode.name());
        url.append("&sig=").append(sig);

        if (TalkingFriendsApplication.isInDebugMode()) {
            Logger.debug(TAG, "REST post " + url + " with body " + json);
        }

        MyHttpResponse response = RESTClient.getResponse(url.toString(), json, RESTClient.RequestType.POST, new StringBuilder(),
                SEND_TIMEOUT_MS, null);
        int responseCode = response.getResponseCode();
        // Closed before the code is checked; the code was read above.
        response.closeConnection();
        if (TalkingFriendsApplication.isInDebugMode()) {
            Logger.debug(TAG, "REST response code " + responseCode + " with reason "
                    + response.getResponseMessage());
        }

        // 200 == OK
        if (responseCode != 200) {
            // Any code other than 200, including other 2xx codes, is treated as a failure;
            // sendState turns it into VcaSaveStateSendException.
            throw new Exception("Error in response: code=" + responseCode + ", msg="
                    + response.getResponseMessage());
        }
    }

    public VcaDatabase getDatabase() {
        return database;
    }

}

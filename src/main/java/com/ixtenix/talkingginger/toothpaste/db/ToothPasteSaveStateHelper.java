/*
 * Saves toothpaste state on a dedicated background thread and loads it on the caller's thread.
 * postSaveStateChange copies the state and queues the write on the handler thread; after each
 * write it schedules closing the database one minute later. Each new save request first cancels
 * that pending close, so the database stays open while saves keep arriving. loadState runs its
 * read in a transaction directly, without going through the handler.
 */
package com.ixtenix.talkingginger.toothpaste.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Pair;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.talkingfriends.vca.VcaTransaction;
import com.ixtenix.talkingginger.toothpaste.ToothPasteState;

import java.util.Collection;

import org.springframework.util.Assert;

/**
 * Class responsible for saving states in db.
 */
public class ToothPasteSaveStateHelper {

    private static final String HANDLER_NAME = "ToothPasteSaveStateHelper";
    /**
     * One minute of idle time after the last queued write before the database is closed.
     */
    private static final long DATABASE_CLOSE_AFTER_MS = 60000l;

    private final ToothPasteDatabase database;
    private final Handler handler;

    private Runnable sender;
    private final Runnable dbCloser;


    public ToothPasteSaveStateHelper(Context context) {
        Assert.notNull(context, "context must not be null");
        HandlerThread handlerThread = new HandlerThread(HANDLER_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        this.handler = new Handler(looper);
        this.database = new ToothPasteDatabase(context,FelisCore.getEnvironmentInfo().getUid());
        this.dbCloser = () -> getDatabase().close();
    }



    public void postSaveStateChange(ToothPasteState state) {
        // The close and the saver run on the same handler thread, so cancelling here stops an
        // earlier scheduled close from firing between this post and its write; the saver schedules
        // a fresh close afterwards.
        handler.removeCallbacks(dbCloser);
        // A new ToothPasteState is built from the argument at post time, so the queued write works
        // on this object rather than the one the caller keeps using.
        final ToothPasteState stateCopy = new ToothPasteState(state);
        Runnable saver = () -> {
            saveStateChange(stateCopy);
            handler.postDelayed(dbCloser, DATABASE_CLOSE_AFTER_MS);
        };
        handler.post(saver);
    }

    private void saveStateChange(final ToothPasteState state) {
        getDatabase().executeInTransaction(database -> {
            getDatabase().getStateTable().putState(database,state);
            return null;
        });
    }

    public Pair<ToothPasteState, Boolean> loadState(final boolean resetFlag) {
        return getDatabase().executeInTransaction(database ->
                ToothPasteSaveStateHelper.this.getDatabase().getStateTable().loadState(database,resetFlag));
    }

    private void sendToGae(Context context,Collection<VcaTransaction> transactions, Collection<String> countedTRs) {

    }


    public ToothPasteDatabase getDatabase() {
        return database;
    }
}

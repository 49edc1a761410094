/*
 * Works with the tooth-paste database directly. A state is written in one transaction, the
 * database is closed, and a new ToothPasteDatabase opened with a user id reads it back. loadState
 * returns a pair: the state, and whether its check passed for the opening user. Its boolean
 * argument turns that check on.
 */
package com.ixtenix.talkingginger.toothpaste;

import android.content.Context;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.talkingginger.toothpaste.db.ToothPasteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tooth paste count is kept in the game's database, signed for the user it belongs to.
 */
@RunWith(RobolectricTestRunner.class)
public class ToothPasteStoreTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void theTubesLeftAndTheLikeRewardAreKeptAcrossRestarts() {
        ToothPasteDatabase database = new ToothPasteDatabase(context, "uid-1");
        // Before anything is written, loadState gives null rather than an empty state.
        assertNull(database.executeInTransaction(db -> database.getStateTable().loadState(db, true)));

        ToothPasteState state = new ToothPasteState();
        // Changes add up: 3 then -1 leaves 2 to store.
        state.changeNumber(3);
        state.changeNumber(-1);
        database.executeInTransaction(db -> {
            database.getStateTable().putState(db, state);
            return null;
        });
        // Closing and opening a new instance with the same id makes the read come from what was
        // stored.
        database.close();

        ToothPasteDatabase reopened = new ToothPasteDatabase(context, "uid-1");
        Pair<ToothPasteState, Boolean> loaded = reopened.executeInTransaction(db -> reopened.getStateTable().loadState(db, true));
        assertEquals(2, loaded.first.getNumber());
        assertFalse(loaded.first.isFacebookLikeRewarded());
        // True, because the row was written under uid-1 and is read under uid-1.
        assertTrue(loaded.second);
    }

    @Test
    public void aStateStoredForAnotherUserFailsTheCheck() {
        ToothPasteDatabase database = new ToothPasteDatabase(context, "uid-1");
        database.executeInTransaction(db -> {
            // Stores 40 tubes with the like reward set, under uid-1.
            database.getStateTable().putState(db, new ToothPasteState(40, true));
            return null;
        });
        database.close();

        ToothPasteDatabase other = new ToothPasteDatabase(context, "uid-2");
        Pair<ToothPasteState, Boolean> loaded = other.executeInTransaction(db -> other.getStateTable().loadState(db, true));
        // The number is still returned for uid-2, but the check reports false.
        assertEquals(40, loaded.first.getNumber());
        assertFalse(loaded.second);
        // without the check the value is taken as it is
        assertTrue(other.executeInTransaction(db -> other.getStateTable().loadState(db, false)).second);
    }
}

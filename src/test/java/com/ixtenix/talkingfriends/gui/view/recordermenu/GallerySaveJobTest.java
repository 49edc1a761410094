/*
 * Stands in a media store content provider, starts the game with a grid that lists only GALLERY as
 * a video share target, records, and presses the single offered button. The provider's insert
 * turns the relative path and display name into a file under external storage and returns an id.
 * openFile maps that id back to the file, and update marks the entry published once IS_PENDING is
 * 0. Passing therefore needs the app to insert, write through openFile, then clear pending. The
 * test then compares the saved file's path and bytes with the recorder's video file.
 */
package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;


import com.ixtenix.engine.Engine;
import com.ixtenix.engine.ScreenStandIn;
import com.ixtenix.funnetworks.grid.GridStart;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import start.AudioTrackStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: saving a recording to the gallery. The grid (from a local server) lists GALLERY among the
 * video sharing targets; the recorder menu then offers it, and its button writes the recording into
 * the video file and hands it to the media store, under Movies/TalkingFriends.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AudioTrackStandIn.class, ScreenStandIn.class})
public class GallerySaveJobTest {

    // Held in a field so the teardown can stop the grid that the test started.
    private GridStart grid;

    @After
    public void stop() throws IOException {
        grid.stop();
    }

    @Test
    public void theGalleryButtonSavesTheRecordingIntoTheMediaStore() throws IOException {
        // Registered under MediaStore.AUTHORITY, so the app's media store calls reach this
        // provider.
        DeviceMediaStore store = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        RecorderMenuSteps.mountStorageAndInstallMailApp();

        grid = new GridStart("\"androidVideoShare\":[\"GALLERY\"]");
        Main main = RecorderMenuSteps.startPastTheAgeGate(grid);

        RecorderMenuSteps.record(main);
        List<View> buttons = RecorderMenuSteps.shareButtons(main);
        assertEquals("the gallery alone is offered", 1, buttons.size());
        RecorderMenuSteps.press(buttons.get(0));
        // Both conditions are needed: an entry inserted and its pending flag cleared, after which
        // the bytes written through openFile can be checked.
        GridStart.await(() -> !store.files.isEmpty() && store.published, "the video in the media store");

        File video = TalkingFriendsApplication.getSdCardVideoFile(false);
        assertEquals(video.getAbsolutePath(), Engine.getEngine().getRecorder().getAviData().getFilePath());
        File saved = store.files.get(0);
        // The expected path is built the same way insert builds it, for example <external
        // storage>/Movies/TalkingFriends/<video file name>.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES + "/TalkingFriends/" + video.getName()), saved);
        assertTrue(saved.length() > 0);
        // Equal bytes show that the saved entry is a copy of the recorder's video file.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /**
     * The device's media store, as far as saving a video uses it: an entry is a file under the
     * external storage's relative path, hidden while pending.
     */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Indexed in insertion order; an entry's id is its position plus one.
         */
        final List<File> files = new ArrayList<File>();
        volatile boolean published;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            assertEquals(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), uri);
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The id is the new list size, so the first insert gets id 1 and the second gets id 2.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Undoes the id scheme of insert: id 1 opens files.get(0), in the mode string the
            // caller passes.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // True only when IS_PENDING is present and equals 0; a missing value gives null and so
            // false, and a later update with 1 sets it back to false.
            published = Integer.valueOf(0).equals(values.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

/*
 * Tests Util.getAssetsList with a temporary folder as the storage root, alongside the app's
 * assets. Files found in the storage folder come back filtered and in order. A folder found in
 * neither place gives null.
 */
package com.ixtenix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * An animation's frames are the files of its folder (AnimatingThread.loadImageDir lists them with
 * Util.getAssetsList): in playing order, only the images, and from the storage copy of the assets
 * when it holds the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationFramesListTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Matches on the suffix only and is case-sensitive, so coords.csv is dropped, and a name such
     * as 0004.JPG would be too.
     */
    private static final FilenameFilter IMAGES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".jpg") || name.endsWith(".png");
        }
    };

    @Test
    public void framesComeInNumberOrderAndOnlyTheImages() throws IOException {
        File dir = new File(storage.getRoot(), "animations/poke");
        dir.mkdirs();
        // The names are created out of order. With four-digit padding their name order and number
        // order agree: 0001, 0002, 0003, 0010.
        for (String name : new String[]{"0010.jpg", "0002.jpg", "coords.csv", "0001.jpg", "0003.png"}) {
            new File(dir, name).createNewFile();
        }

        String[] frames = Util.getAssetsList(storage.getRoot(),
                ApplicationProvider.getApplicationContext().getAssets(), "animations/poke", IMAGES);

        assertArrayEquals(new String[]{"0001.jpg", "0002.jpg", "0003.png", "0010.jpg"}, frames);
    }

    @Test
    public void aFolderThatIsNowhereGivesNoFrames() {
        // The result is null, not an empty array, when the folder is in neither storage nor
        // assets.
        assertNull(Util.getAssetsList(storage.getRoot(),
                ApplicationProvider.getApplicationContext().getAssets(), "animations/none", IMAGES));
    }
}

/*
 * Loads the per-frame positions and image paths of an add-on image drawn over a host animation,
 * then maps each frame's stored point through a shared shift-and-scale matrix when the frame is
 * fetched. loadImageDir builds the matrix once, sizes animList, reads and caches the default
 * coordinates, fills loadedCoords and the parallel loadedDefinedCoordinates flags from a CSV, and
 * finally builds the image path list. That list is cached in the engine's imageCache under
 * imageCacheKey. Rows marked "def" take the default coordinates and, when exactly one default
 * image exists, the default image; addCoords copies coordinates into coords by image index and
 * getElt reads them back.
 */
package com.ixtenix.engine.animation;

import android.graphics.Matrix;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.animations.AddOnLessAnimation;
import com.ixtenix.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AuxAddOnAnimation extends AddOnLessAnimation {
    /**
     * Shift applied to each coordinate before scaling; see the matrix built in loadImageDir.
     */
    public static final float ADDON_TRANSLATE_X = -43f;
    public static final float ADDON_TRANSLATE_Y = 0f;
    public static final String DEFAULT_ANIM_DIR = "default";
    public static final String TAG = AuxAddOnAnimation.class.getName();

    /**
     * One flag per entry of loadedCoords at the same index: true for a parsed CSV row, false for a
     * "def" row or padding; loadAddonImages uses it to choose between the add-on's own image and
     * the default image.
     */
    private final List<Boolean> loadedDefinedCoordinates = new ArrayList<Boolean>();
    // animation list
    protected String[] animList;
    protected String addOnAnimDir = "";
    /**
     * Counts playAnimation calls; only the first one starts playback.
     */
    protected int nPlayReq;
    /**
     * Each entry is {x, y, z}; entries for "def" rows and padding all share the defaultCoords
     * array.
     */
    protected List<float[]> loadedCoords = new ArrayList<float[]>();
    /**
     * Filled by addCoords and read by getElt at the same frame index.
     */
    protected List<float[]> coords = new ArrayList<float[]>();
    /**
     * When true, loadAddonImages skips the add-on's own images and uses the single default image
     * for every frame.
     */
    protected boolean forceDefaultAnimation;
    /**
     * Length given to animList by loadAnimList, so it must be set before loadImageDir runs.
     */
    int nImagesToLoad;
    /**
     * Upper bound on CSV rows read by loadCoords; frames past it are padded with defaults.
     */
    protected int maxCoordsLoaded = Integer.MAX_VALUE;
    /**
     * {x, y, z} from the first row of the default CSV or from AddOnCoordinateBuffer; may be null.
     */
    private float[] defaultCoords;
    /**
     * Every field of that first row parsed, with unparsable fields stored as 0.
     */
    private float[] fullDefaultCoords;


    // Matrix

    protected Matrix m;


    /**
     * The add-on's id names the subfolder used under each animation directory.
     */
    public AuxAddOnAnimation(AddOn addon) {
        this.addOnAnimDir = addon.getId();

        actualHeight = addon.getOldHeight();
        z = addon.getZ();
    }

    /**
     * Leaves addOnAnimDir as the empty string, so paths join dir and file names with no add-on
     * subfolder between them.
     */
    public AuxAddOnAnimation(int z) {
        super();
        this.z = z;
    }


    /**
     * Takes the default coordinates from AddOnCoordinateBuffer and, on a miss, parses the first
     * line of the add-on's default coordsIpad.csv, caching both arrays under animDir while the
     * file path is built from addOnAnimDir.
     */
    private void loadAndCacheDefaultCoords(String animDir) {
        float[] defaults = null;
        float[] fullDefaults = null;
        defaults = AddOnCoordinateBuffer.getDefaultCoordinates(animDir);
        fullDefaults = AddOnCoordinateBuffer.getFullDefaultCoordinates(animDir);

        // A miss is decided on defaults alone; fullDefaults is re-read together with it.
        if (defaults == null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(Util
                        .getAssetInputStream(TalkingFriendsApplication.getSdCardAssetsDir(),
                                TalkingFriendsApplication.getAppAssets(), "animations/default/"
                                        + addOnAnimDir + "/coordsIpad.csv")));

                String line = br.readLine();
                if (line != null) {
                    // A limit of five fields keeps any further commas in the fifth field, which
                    // holds z. Example: "120,40,a,b,7" gives {120, 40, 7}, "120,40" gives {120,
                    // 40, z}, and "120,40,a,b,7,9" fails on "7,9".
                    String[] coords = line.split(",", 5);
                    try {
                        int l = coords.length;
                        defaults = new float[3];
                        defaults[0] = Float.parseFloat(coords[0]);
                        defaults[1] = Float.parseFloat(coords[1]);
                        defaults[2] = l == 5 ? Float.parseFloat(coords[4]) : z;
                    } catch (NumberFormatException e) {
                        // Any unparsable x, y or z replaces the whole triple with {0, 0, z}.
                        defaults = new float[] { 0f, 0f, z };
                    }
                    int l = coords.length;
                    // Keeps every field, including the two middle ones the triple skips.
                    fullDefaults = new float[l];
                    for (int i = 0; i < l; i++)
                        try {
                            fullDefaults[i] = Float.parseFloat(coords[i]);
                        } catch (NumberFormatException e) {
                            fullDefaults[i] = 0f;
                        }
                }
            } catch (FileNotFoundException e) {
                // A missing file caches whatever defaults and fullDefaults hold at this point.
                AddOnCoordinateBuffer.addDefaultCoordinates(animDir, defaults);
                AddOnCoordinateBuffer.addFullDefaultCoordinates(animDir, fullDefaults);

            } catch (IOException e) {
                Logger.error(TAG, "", e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger.error(TAG, "", e);
                    }
                }
            }
            // Only non-null results are cached, so a file with no lines is read again on the next
            // load.
            if (defaults != null) {
                AddOnCoordinateBuffer.addDefaultCoordinates(animDir, defaults);
            }
            if (fullDefaults != null) {
                AddOnCoordinateBuffer.addFullDefaultCoordinates(animDir, fullDefaults);
            }
        }
        // Set even when null; loadCoords then stores null for "def" rows and padding, and getElt
        // steps back past such entries.
        defaultCoords = defaults;
        fullDefaultCoords = fullDefaults;
    }

    public float[] getFullDefaultCoords() {
        return fullDefaultCoords;
    }

    public Matrix getM() {
        return m;
    }

    /**
     * Appends one triple and one flag per CSV row under the add-on's directory, up to
     * maxCoordsLoaded rows, then pads until there is one entry per animList slot; this method only
     * appends, so a second load grows both lists.
     */
    protected void loadCoords(String extAddOnDir, String animDir) {
        // load coordinates
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(Util.getAssetInputStream(
                    TalkingFriendsApplication.getSdCardAssetsDir(),
                    TalkingFriendsApplication.getAppAssets(), "animations/" + extAddOnDir
                            + "/coordsIpad.csv")));

            String line;
            int nCoordsLoaded = 0;
            try {
                while ((line = br.readLine()) != null && nCoordsLoaded < maxCoordsLoaded) {
                    // A "def" row reuses defaultCoords and is flagged false so the default image
                    // is chosen for it.
                    if (line.equals("def")) {
                        loadedCoords.add(defaultCoords);
                        loadedDefinedCoordinates.add(false);
                    } else {
                        String[] coords = line.split(",", 5);
                        float[] coord = null;
                        try {
                            int l = coords.length;
                            coord = new float[3];
                            coord[0] = Float.parseFloat(coords[0]);
                            coord[1] = Float.parseFloat(coords[1]);
                            coord[2] = l == 5 ? Float.parseFloat(coords[4]) : z;
                        } catch (NumberFormatException e) {
                            coord = new float[] { 0f, 0f, z };
                        }
                        loadedCoords.add(coord);
                        loadedDefinedCoordinates.add(true);
                    }
                    nCoordsLoaded++;
                }

                // rest, set to default!
                for (int i = nCoordsLoaded; i < animList.length; i++) {
                    // Example: an animList of 10 and a CSV of 6 rows adds 4 padded entries, each
                    // default and flagged false.
                    loadedCoords.add(defaultCoords);
                    loadedDefinedCoordinates.add(false);
                }

            } finally {
                // The inner finally closes the reader even when a read throws, before the outer
                // catch logs it.
                br.close();
            }
        } catch (FileNotFoundException e) {
            // load default!
            for (String animName : animList) {
                // With no CSV, every frame gets defaultCoords but is flagged true, so
                // loadAddonImages picks the add-on's own image for it.
                loadedCoords.add(defaultCoords);
                loadedDefinedCoordinates.add(true);
            }
        } catch (IOException e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * Creates animList with nImagesToLoad null slots; later loops depend only on its length.
     */
    protected void loadAnimList(String dir, FilenameFilter filter) {
        synchronized (Engine.getEngine().imageCache) {
            animList = new String[nImagesToLoad];
        }
    }

    /**
     * The steps run in dependency order: animList must exist before loadCoords pads to its length,
     * defaultCoords before loadCoords copies it, and the flags before loadAddonImages reads them.
     */
    @Override
    public AnimatingThread loadImageDir(String dir, FilenameFilter filter) {
        if (dir == null) {
            return this;
        }

        // scale
        if (m == null) {
            // Built once per instance: points are shifted by ADDON_TRANSLATE_X and
            // ADDON_TRANSLATE_Y, then scaled by referenceImageHeight/1024. Example: height 512
            // gives scale 0.5, so CSV point (143, 40) maps to (50, 20).
            float scale = referenceImageHeight / 1024f;
            m = new Matrix();
            m.preTranslate(ADDON_TRANSLATE_X, ADDON_TRANSLATE_Y);
            m.postScale(scale, scale);
        }

        // ext addon path == dir/addOnAnimDir
        String extAddOnDir = dir + "/" + addOnAnimDir;
        File assetsDir = new File(TalkingFriendsApplication.getSdCardAssetsDir(), "animations/"
                + dir);
        // load animation list
        loadAnimList(dir, filter);

        // load and set default coordinates
        loadAndCacheDefaultCoords(extAddOnDir);

        // load coordinates
        loadCoords(extAddOnDir, dir);

        return loadAddonImages(dir, extAddOnDir, filter);
    }

    /**
     * Lists names under animations/<dir> that pass filter, via Util.getAssetsList with the SD-card
     * assets dir and the app assets.
     */
    protected String[] setupAssetList(String dir, FilenameFilter filter) {
        String[] assets = Util.getAssetsList(TalkingFriendsApplication.getSdCardAssetsDir(),
                TalkingFriendsApplication.getAppAssets(), "animations/" + dir, filter);
        return assets;
    }

    /**
     * Builds one image path per frame, reuses a cached list for the same key when caching is on,
     * appends the result to images, then loads nested add-on animations from this add-on's
     * directory.
     */
    private AnimatingThread loadAddonImages(String dir, String extAddOnDir, FilenameFilter filter) {
        if (extAddOnDir == null) {
            return this;
        }

        // load/find images!
        List<String> list = null;

        // Reads and writes of the shared imageCache happen under its own lock.
        if (!dontUseCache) {
            synchronized (Engine.getEngine().imageCache) {
                list = Engine.getEngine().imageCache.get(imageCacheKey(extAddOnDir));
            }
        }
        // An empty cached list counts as a miss, so it is rebuilt on every load.
        if (list == null || list.size() == 0) {

            list = new ArrayList<String>();

            // load image list
            try {
                if (forceDefaultAnimation) {
                    // Jumps to the catch below, which fills the list from the default directory
                    // only.
                    throw new Exception();
                }
                // load image names from style
                String[] assets;
                // Assets are taken by position: the n-th listed name serves the n-th frame that
                // takes an own image, and too few names throw into the default-directory fallback.
                assets = setupAssetList(extAddOnDir, filter);

                // defaults
                String[] defaults = new String[0];
                try {
                    String defPath = TalkingFriendsApplication.getSdCardAssetsDir()
                            + "/animations/default/" + addOnAnimDir;
                    File defImages = new File(defPath);
                    // The default folder is listed only if it exists on the SD card; any error
                    // leaves defaults empty.
                    if (defImages.exists()) {
                        defaults = Util.getAssetsList(
                                TalkingFriendsApplication.getSdCardAssetsDir(),
                                TalkingFriendsApplication.getAppAssets(), "animations/default/"
                                        + addOnAnimDir, filter);
                    }
                } catch (Exception ex) {

                }

                // More than one default image throws, which the outer catch turns into the
                // default-directory fallback.
                Preconditions.checkArgument(defaults.length <= 1, "Wrong default addOn anim size ");
                if (defaults.length == 1) {
                    String defaultImg = defaults[0];
                    int loadCoordIdx = 0;
                    int assetIdx = 0;
                    // The flag is read one frame ahead and turns false once flags run out.
                    // Example: flags {true, false} and three frames give asset 0, default,
                    // default.
                    boolean includeGoodImages = loadedDefinedCoordinates.get(loadCoordIdx++);

                    // An empty animList still yields one frame.
                    String[] animsToLoad = animList.length == 0 ? new String[] { "" } : animList;
                    for (String animName : animsToLoad) {
                        // handle assets
                        if (includeGoodImages) {
                            String fullimgpath = "animations/" + dir + "/" + addOnAnimDir + "/"
                                    + assets[assetIdx++];
                            list.add(fullimgpath);
                        } else if (!includeGoodImages) {
                            // load default image!
                            String fullimgpath = "animations/default/" + addOnAnimDir + "/"
                                    + defaultImg;
                            list.add(fullimgpath);
                        }
                        // handle coordinates
                        if (loadCoordIdx < loadedDefinedCoordinates.size()) {
                            includeGoodImages = loadedDefinedCoordinates.get(loadCoordIdx++);
                        } else {
                            includeGoodImages = false;
                        }
                    }
                } else {
                    // Without a default image every frame takes the next listed asset, whatever
                    // its flag.
                    String[] animsToLoad = animList.length == 0 ? new String[] { "" } : animList;
                    int assetIdx = 0;
                    for (String animName : animsToLoad) {
                        // handle assets
                        String fullimgpath = "animations/" + dir + "/" + addOnAnimDir + "/"
                                + assets[assetIdx++];
                        list.add(fullimgpath);
                    }
                }
            } catch (Exception ex) {
                // loading from default dir
                List<String> defaultsList = loadImagesFromDefaultAnimDir(dir, filter);
                // When the fallback finds nothing, the paths the try had already added are kept.
                if (defaultsList.size() != 0) {
                    list = defaultsList;
                }
            }

            // The list is cached even when empty.
            if (!dontUseCache) {
                synchronized (Engine.getEngine().imageCache) {
                    Engine.getEngine().imageCache.put(imageCacheKey(extAddOnDir), list);
                }
            }
        }
        images.addAll(list);

        // load embedded addOnAnimations
        for (AuxAddOnAnimation animation : addOnAnims) {
            // Nested add-ons get the same reference height, so their matrices use the same scale.
            animation.referenceImageHeight = referenceImageHeight;
            animation.loadImageDir(extAddOnDir);
        }

        return this;
    }

    /**
     * Returns the single default image's path once per animList slot; any failure, including a
     * count other than one, is logged and leaves the list empty.
     */
    private List<String> loadImagesFromDefaultAnimDir(
            String dir,
            FilenameFilter filter) {

        List<String> results = new ArrayList<String>();

        String[] assets;
        try {
            assets = Util.getAssetsList(TalkingFriendsApplication.getSdCardAssetsDir(),
                    TalkingFriendsApplication.getAppAssets(), "animations/default/" + addOnAnimDir,
                    filter);
            new File(TalkingFriendsApplication.getSdCardAssetsDir(), "animations/" + dir);

            Preconditions.checkArgument(assets.length == 1, "Wrong default addOn anim size ");
            String defaultImg = assets[0];

            for (String animName : animList) {
                // handle assets
                String fullImgPath = "animations/default/" + addOnAnimDir + "/" + defaultImg;
                results.add(fullImgPath);
            }

        } catch (Exception e) {
            Logger.warning(TAG, "", e);
        }

        return results;
    }

    @Override
    protected void addCoords(int imgIndex) {
        if (imgIndex < loadedCoords.size()) {
            coords.add(loadedCoords.get(imgIndex));
        }
    }


    @Override
    public void playAnimation() {
        synchronized (this) {
            // The count rises under the lock but playback starts outside it; nothing shown here
            // lowers the count.
            if (nPlayReq++ > 0) {
                return;
            }
        }
        super.playAuxAnimation();
    }

    @Override
    public synchronized AnimationElt getNextAnimationElt(boolean forward) {
        // Frames are fetched by index through getElt instead.
        throw new RuntimeException("Can't be called on this one!");
    }

    /**
     * When a coordinate exists for imgIndex, sets xPre and yPre to its point mapped through m and
     * the element's z to its z truncated to an int.
     */
    public synchronized AnimationElt getElt(int imgIndex) {
        AnimationElt ret = elts.get(imgIndex);

        if (coords != null && imgIndex < coords.size()) {
            float[] dst = new float[2];
            // Walks back past null entries to the nearest earlier frame's coordinate, stopping at
            // index 0.
            for (; coords.get(imgIndex) == null && imgIndex > 0; imgIndex--) {
            }
            float[] src = new float[] { coords.get(imgIndex)[0], coords.get(imgIndex)[1] };
            // Needs m, which loadImageDir builds before any coordinates are loaded.
            m.mapPoints(dst, src);
            xPre = Math.round(dst[0]);
            yPre = Math.round(dst[1]);
            ret.z = (int) coords.get(imgIndex)[2];
        }

        return ret;
    }


    @Override
    public void quit() {
        super.quit();
        // Cleanup runs on a new thread so quit returns without waiting for it.
        new Thread() {

            @Override
            public void run() {
                cleanUp();
            }
        }.start();

    }

    /**
     * Override this method if you want AddOn animations/images not to share cache space.
     */
    protected String imageCacheKey(String extAddOnDir) {
        return extAddOnDir;
    }
}

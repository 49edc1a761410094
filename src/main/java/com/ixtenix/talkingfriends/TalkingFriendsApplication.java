/*
 * Keeps process-wide app state in static fields. The Application constructor publishes the
 * instance, onCreate copies the build type, vendor and remote-config id from resources into
 * AppConfig, and a later call to init copies a TalkingFriendsApplicationSettings bean into the
 * statics and picks an audio recording rate and buffer size. Most path, file and usage-timer
 * helpers dereference mainActivity, so they need init or setMainActivity to have run first;
 * getPathToApplicationDir alone falls back to the activity set by initLegacy. Video file names are
 * built from appNameCompactShort through the shared aviFilename field, which
 * getSdCardVideoFile(int) rewrites and the other video getters then reuse.
 */
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.engine.animation.Effect;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.engine.soundProcessing.SoundProcessingSettings;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateNumberPickerView;
import com.ixtenix.talkingfriends.settings.BaseSettings;
import com.ixtenix.util.Util;
import com.ixtenix.video.avi.AviData;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class TalkingFriendsApplication extends Application {

    /**
     * Class.toString() prefixes the fully qualified name with "class ", so log lines tagged with
     * TAG carry that prefix.
     */
    public static final String TAG = TalkingFriendsApplication.class
            .toString();

    public static final String FACEBOOK_PERMISSIONS[] = new String[] {
            "publish_stream"
    };

    // FB Like button switch
    public static boolean showFacebookLike = false;

    public static boolean showGridOnStartup = true;

    private static String facebookAppId;

    // used to keep track of application usage time
    private static long usageTimeStart;
    /**
     * Set by startUsageTimer and cleared by stopUsageTimer, so repeated starts or stops without
     * the matching call are ignored.
     */
    private static boolean usageTimerRunning = false;
    private static boolean inDebugMode = false;

    public static String aviGeom = "320:480";
    public static int aviGeomX = 320;
    public static int aviGeomY = 480;

    // minimal sampling rates and corresponding buffer sizes
    public static int sRate;
    /**
     * Ratio of 16 kHz to sRate, set by init: 1 when 16000 Hz was chosen, 2 when 8000 Hz was
     * chosen.
     */
    public static int pcmDivisor;
    /**
     * Recording buffer size in bytes. It stays 0 until init computes it, and a nonzero value makes
     * later init calls skip the computation.
     */
    public static int arBufferSize;

    /**
     * Set by init from the settings bean, or to sRate when the bean holds 0;
     * setEffectiveSamplingRate can override it later.
     */
    private static int effectiveSamplingRate;

    public static boolean internalAssets = false;

    public static boolean dontUseWav = false;

    private static MainProxy mainActivity;

    private static Activity mainActivityLegacy;

    private static SurfaceView surface;

    public static String assetsURLPrefixFallback;

    /**
     * Captured once, when the class is initialized, not when onCreate runs.
     */
    public static final long startupTime = System.currentTimeMillis();

    private static String appName;
    private static String appNameCompact;
    public static String appNameCompactShort;

    public static Class<?> backgroundActivity;

    private static ImageView backgroundView;

    private static String sampleImage;

    private static String currencyName;

    private static SoundProcessingSettings soundProcessingSettings;
    private static BaseSettings settings;
    /**
     * Assigned in the constructor, so getInstance returns the framework-created Application even
     * before onCreate.
     */
    private static TalkingFriendsApplication instance;

    // shared preferences names
    public static final String SHARED_PREFRENCES_NAME = "app_prefs";
    /**
     * Held per instance, unlike most state here, and reached through getInstance().
     */
    private AviData aviData;

    public static void setEffectiveSamplingRate(int effectiveSamplingRate) {
        TalkingFriendsApplication.effectiveSamplingRate = effectiveSamplingRate;
    }

    public static int getEffectiveSamplingRate() {
        return effectiveSamplingRate;
    }

    public TalkingFriendsApplication() {
        TalkingFriendsApplication.instance = this;
    }

    public void onCreate() {
        super.onCreate();

        // Build type, vendor and remote-config id come from resources, so they are set before any
        // activity can call init.
        AppConfig.setO7BuildType(this.getResources().getInteger(
                R.integer.sab_build_type));
        AppConfig.BUILD_VENDOR = this.getResources().getString(R.string.sab_vendor);
        AppConfig.setRemoteConfigId(this.getResources().getString(
                R.string.sab_remote_config_id));

        AgeGateNumberPickerView.clearSavedCurrentSelection(this);
        DisplayObstructionsHelper.onApplicationCreate(this);
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // OR-ing keeps the caller's flags. NEW_TASK is required by Android when an activity is
            // started from a non-Activity context such as this Application.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }

    public final static int DEFAULT_AVI_GEOM_X = 320;
    public final static int DEFAULT_AVI_GEOM_Y = 480;
    /**
     * Shared by every video file getter. It is reset by init and by getSdCardVideoFile(int), so
     * its value depends on which of these ran last.
     */
    public static String aviFilename;

    /**
     * Initializes the application with the given settings.
     * 
     * @param appSettings
     *            main project settings, like main activity, sound processing
     *            settings, paths to images...
     */
    public static void init(TalkingFriendsApplicationSettings appSettings) {
        // appNameCompactShort must be assigned before the lines below that build aviFilename and
        // likeURL from it.
        TalkingFriendsApplication.mainActivity = appSettings.getMainActivity();
        TalkingFriendsApplication.settings = appSettings.getSettings();
        TalkingFriendsApplication.facebookAppId = appSettings
                .getFacebookAppId();
        TalkingFriendsApplication.facebookApiSecret = appSettings
                .getFacebookApiSecret();
        TalkingFriendsApplication.facebookAppId = appSettings
                .getFacebookAppId();
        TalkingFriendsApplication.facebookPageId = appSettings
                .getFacebookPageId();
        TalkingFriendsApplication.surface = appSettings.getSurface();
        TalkingFriendsApplication.backgroundView = appSettings
                .getBackgroundView();
        TalkingFriendsApplication.appName = appSettings.getAppName();
        TalkingFriendsApplication.appNameCompact = appSettings
                .getAppNameCompact();
        TalkingFriendsApplication.appNameCompactShort = appSettings
                .getAppNameCompactShort();
        TalkingFriendsApplication.assetsURLPrefixFallback = appSettings
                .getAssetsURLPrefixFallback();
        TalkingFriendsApplication.sampleImage = appSettings.getSampleImage();
        TalkingFriendsApplication.currencyName = appSettings.getCurrencyName();
        // For example, a short name of xyz gives xyz.mp4.
        TalkingFriendsApplication.aviFilename = appNameCompactShort + ".mp4";
        TalkingFriendsApplication.soundProcessingSettings = appSettings.getSoundProcessingSettings();
        // The buffer size is computed only on the first init call. Later calls keep the rate and
        // buffer already chosen.
        if (arBufferSize == 0) {
            final int rates[] = {
                    16000, 8000
            }; // frequency in Hz
            // The starting value is negative so the loop runs at least once.
            // AudioRecord.getMinBufferSize returns a negative error code for parameters the device
            // does not support.
            int arBufferSizeTmp = -2;
            int ri = 0;
            // iterate through frequencies until minimal buffer size is found
            while (arBufferSizeTmp < 0 && ri < rates.length) {
                // Tries 16000 Hz first and moves to 8000 Hz only if the device rejects 16000;
                // sRate keeps the last rate tried.
                TalkingFriendsApplication.sRate = rates[ri++];
                arBufferSizeTmp = AudioRecord.getMinBufferSize(sRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
            }
            // calculate resampling parameters
            //
            // sRate - chosen sampling rate
            // pcmDivisor - ratio of 16 kHz to the chosen sampling rate
            int sRate = TalkingFriendsApplication.sRate;
            // Integer division: 16000/16000 gives 1 and 16000/8000 gives 2.
            pcmDivisor = 16000 / sRate;
            // buffer needs to hold at least one second of 16-bit audio
            if (arBufferSizeTmp > sRate * 10 * 2 / 10) {
                // sRate * 10 * 2 / 10 equals sRate * 2 bytes, one second of 16-bit mono audio. A
                // minimum buffer larger than that is used unchanged.
                arBufferSize = arBufferSizeTmp;
            } else {
                // Otherwise rounds up to a whole multiple of the minimum size. At 16000 Hz with a
                // minimum of 1280: 32000 / 1280 = 25, plus 1 gives 26, and 26 * 1280 = 33280
                // bytes.
                arBufferSize = (sRate * 10 * 2 / 10 / arBufferSizeTmp + 1)
                        * arBufferSizeTmp;
            }
        }
        // A bean value of 0 means no override. For example, 0 with sRate 16000 gives 16000, while
        // 22050 in the bean gives 22050.
        effectiveSamplingRate = appSettings.getEffectiveSamplingRate() == 0 ? sRate
                : appSettings.getEffectiveSamplingRate();

        inDebugMode = appSettings.isInDebugMode();
        likeURL = "https://touch.facebook.com/" + appNameCompactShort;
    }

    /**
     * Stores only the legacy activity. getPathToApplicationDir uses it when mainActivity is null.
     */
    public static void initLegacy(TalkingFriendsApplicationSettings appSettings) {
        TalkingFriendsApplication.mainActivityLegacy = appSettings
                .getMainActivityLegacy();

    }

    public AviData getAviData() {
        return aviData;
    }

    public void setAviData(AviData aviData) {
        // A null argument is ignored, so stored AVI data cannot be cleared through this setter.
        if (aviData != null) {
            this.aviData = aviData;
        }
    }

    // get common TalkingXYZ preferences file
    public static final String SHARED_PREFERENCES = "prefs";
    protected static final int notificationsBarID = 42;

    public static final String PREF_VIDEO_GALLERY = "videoGallery";
    public static final String PREF_SUBSCRIBED = "subscribed";
    public static final String PREF_TRACE_MODE = "traceMode";
    public static final String PREF_DEBUG_MODE = "debugMode";
    public static final String PREF_LISTEN_LONG = "listenLong";
    public static final String PREF_DATA = "data";
    public static final String PREF_GAME_SETTINGS = "gameSettings";
    public static final String PREF_ABOUT_TWITTER_URL = "aboutTWUrl";
    public static final String PREF_ABOUT_FB_URL = "aboutFBUrl";
    public static final String PREF_SUBSCRIPTION_EMAIL = "subscriptionEmail";
    public static final String PREF_PROMO_VIDEO = "promoVideo";
    public static final String PREF_PROMO_VIDEO_URL = "promoVideoUrl";
    public static final String PREF_PROMO_VIDEO_TEXT = "promoVideoText";
    public static final String PREF_PROMO_DIALOG = "promoDialog";

    /*
     * A simple password is sent along with all required parameters of the
     * video upload REST service. The signature is generated as:
     * Util.SHA1(vendor + os + packageName + videoUrl + uid + lc + v + model +
     * addOns + VIDEO_UPLOAD_REGISTER_MAGIC)
     */
    public static final String VIDEO_UPLOAD_REGISTER_MAGIC = "VIDEO_UPLOAD_REGISTER_MAGIC_PLACEHOLDER";
    /**
     * The three %s placeholders are filled, in order, with the video description, the OS name and
     * the package name in videoUploadRegister.
     */
    public static final String VIDEO_UPLOAD_REGISTER_URL = "https://apps.vendor.example/rest/talkingFriends/v1/video/register-upload/%s/%s/%s/";

    /**
     * Stays null until init builds it from appNameCompactShort.
     */
    public static String likeURL = null;

    public static String facebookApiKey;
    public static String facebookApiSecret;
    public static String facebookPageId;

    /**
     * Returns a String path ending in a slash, unlike the File-returning helpers below. It reads
     * the legacy activity's package name only when mainActivity is null.
     */
    public static String getPathToApplicationDir() {
        if (mainActivity != null) {
            return Environment.getExternalStorageDirectory() + "/Android/data/"
                    + mainActivity.getPackageName() + "/";
        } else {
            return Environment.getExternalStorageDirectory() + "/Android/data/"
                    + mainActivityLegacy.getPackageName() + "/";
        }
    }

    /**
     * Like the other File helpers that read mainActivity, this needs init or setMainActivity to
     * have run first.
     */
    public static File getSdCardApplicationDir() {
        return new File(Environment.getExternalStorageDirectory(),
                "/Android/data/" + mainActivity.getPackageName() + "/");
    }

    public static File getSdCardAssetsDir() {
        return new File(Environment.getExternalStorageDirectory(),
                "/Android/data/" + mainActivity.getPackageName()
                        + "/files/assets/");
    }

    /**
     * Takes the package name from the given context, so it works without mainActivity.
     */
    public static File getSdCardAssetsDir(Context context) {
        return new File(Environment.getExternalStorageDirectory(),
                "/Android/data/" + context.getPackageName() + "/files/assets/");
    }

    public static AssetManager getAppAssets() {
        return mainActivity.getAssets();
    }

    public static ImageView getBackgroundView() {
        return backgroundView;
    }

    /**
     * These recorder getters query Engine.getEngine() on every call and keep nothing here.
     */
    public static BitmapProxy[] getFrames() {
        return Engine.getEngine().getRecorder().getFrames();
    }

    public static List<Sound>[] getSounds() {
        return Engine.getEngine().getRecorder().getSounds();
    }

    public static List<Sound>[] getFadeOuts() {
        return Engine.getEngine().getRecorder().getFadeOuts();
    }

    public static List<Sound>[] getStopSounds() {
        return Engine.getEngine().getRecorder().getStopSounds();
    }

    public static List<BitmapProxy>[] getAuxAnimations() {
        return Engine.getEngine().getRecorder()
                .getAuxAnimations();
    }

    /**
     * Return recorded effects
     * 
     * @return array of recorded Effect objects
     */
    public static Effect[] getEffects() {
        return Engine.getEngine().getRecorder().getEffects();
    }

    /**
     * Keep track of usage time. This method should be called whenever user
     * begin interaction with the app (e.g. when resting from ad or resuming
     * from background).
     */
    public static void startUsageTimer() {
        // An extra start while the timer runs is ignored, so the original start time is kept.
        if (usageTimerRunning) {
            return;
        }
        usageTimerRunning = true;
        // Stored in whole seconds, as is the accumulated "ut" value.
        usageTimeStart = System.currentTimeMillis() / 1000;
    }

    /**
     * Keep track of usage time. This method should be called whenever user stop
     * interaction with the app (e.g. when app goes to background).
     */
    public static void stopUsageTimer() {
        if (!usageTimerRunning) {
            return;
        }
        // The running flag is cleared before the hold check, so a held session still ends the
        // timer.
        usageTimerRunning = false;
        SharedPreferences prefs = mainActivity.getSharedPreferences(
                SHARED_PREFERENCES, Context.MODE_PRIVATE);

        // if time shouldn't be counted
        if (prefs.getBoolean("utHold", false)) {
            // While "utHold" is true, the elapsed interval is dropped, not added.
            return;
        }

        // Adds this session to the stored total. For example, a stored ut of 100, a start at 1000
        // s and a stop at 1060 s give 100 + 1060 - 1000 = 160.
        long usageTime = prefs.getLong("ut", 0)
                + (System.currentTimeMillis() / 1000) - usageTimeStart;

        // apply() writes the preference asynchronously and does not report failure.
        prefs.edit().putLong("ut", usageTime).apply();
    }

    // remove .mp4 videos, make sure that png (first frame previews) are left
    // for other videos
    public static void cleanUpTempMP4s() {
        // The directory is the parent of the current video file, which is the package's files
        // folder on external storage.
        File outputDirectory = getSdCardVideoFile().getParentFile();
        File[] files = outputDirectory.listFiles();
        // listFiles returns null when the directory does not exist or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the .mp4 suffix matches, so .png previews, .jpg and .3gp files stay.
            if (file.getName().endsWith(".mp4")) {
                file.delete();
            }
        }
    }

    public static File getSdCardVideoFile(int i) {
        // For example, i = 3 with short name xyz sets aviFilename to xyz(3).mp4, while i of 0 or 1
        // sets plain xyz.mp4.
        if (i > 1) {
            aviFilename = appNameCompactShort + "(" + i + ").mp4";
        } else {
            aviFilename = appNameCompactShort + ".mp4";
        }
        // The new aviFilename stays in place for later getSdCardVideoFile and getCacheVideoFile
        // calls.
        return getSdCardVideoFile(false);
    }

    public static File getSdCardVideoFile() {
        return getSdCardVideoFile(false);
    }

    public static File getSdCardVideoFile(boolean outFormat3gp) {
        // The .3gp variant swaps every ".mp4" in the current aviFilename for ".3gp".
        return new File(Environment.getExternalStorageDirectory(),
                "/Android/data/" + mainActivity.getPackageName() + "/files/"
                        + (outFormat3gp ? aviFilename.replace(".mp4", ".3gp")
                                : aviFilename));
    }

    public static File getCacheVideoFile() {
        return getCacheVideoFile(false);
    }

    public static File getSdCardJpgFile() {
        return new File(Environment.getExternalStorageDirectory(),
                "/Android/data/" + mainActivity.getPackageName() + "/files/"
                        + appNameCompactShort + ".jpg");
    }

    public static File getCacheVideoFile(boolean outFormat3gp) {
        // Context.getDir creates the private "movie" directory if it is missing. The file keeps
        // the name from aviFilename.
        return new File(mainActivity.getDir("movie", Context.MODE_PRIVATE),
                (outFormat3gp ? aviFilename.replace(".mp4", ".3gp")
                        : aviFilename));
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            // Only the lookup's success matters: a package that is not installed throws
            // NameNotFoundException, which yields false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void videoUploadRegister(Context context,
            String videoDescription, String videoTags, String videoUrl,
            String extraParams) {
        String postfix = "?videoUrl=";
        String operatingSystem = "Android";
        String signatureSecret = VIDEO_UPLOAD_REGISTER_MAGIC;
        String uploadApiVersion = "3";

        String uri = String.format(VIDEO_UPLOAD_REGISTER_URL,
                videoDescription, operatingSystem, context.getPackageName());

        String uid = FelisCore.getEnvironmentInfo().getUid();
        String lc = Locale.getDefault().getLanguage();
        String v = FelisCore.getEnvironmentInfo().getAppVersionName();
        String model = Build.MODEL;

        // videoUrl, version and model are URL-encoded here, while uid, language and videoTags go
        // in as they are. The sig value is a SHA-1 of the raw, unencoded values in path-then-query
        // order, with the signing constant appended last, so the server must rebuild the same
        // string.
        uri += postfix + URLEncoder.encode(videoUrl) + "&uid=" + uid + "&lc="
                + lc + "&v=" + URLEncoder.encode(v) + "&yv="
                + uploadApiVersion + "&model=" + URLEncoder.encode(model)
                + "&addOns=" + videoTags + "&sig=" + Util.SHA1(videoDescription
                + operatingSystem + context.getPackageName() + videoUrl + uid
                + lc + v + model + videoTags + signatureSecret);

        // The request is a POST to the URL after FunNetworks.replaceApps2Maybe applies the base
        // URL. A null extraParams is sent as an empty string, and any exception is printed and
        // swallowed, so callers get no result.
        try {
            RESTClient.RequestType req = RESTClient.RequestType.POST;
            RESTClient
                    .getString(
                            FunNetworks.replaceApps2Maybe(uri,
                                    FunNetworks.getBaseUrl(), context),
                            extraParams == null ? ""
                                    : extraParams, req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkForDebugMode() {
        // Debug mode is detected by whether Util.fileExists finds a file named by FILE_DEBUG; no
        // setting is read.
        return Util.fileExists(FILE_DEBUG, true);
    }

    public static final String FILE_DEBUG = "devel";
    public static final String FILE_TRACE = "trace";

    /**
     * This method returns whether stack trace mode is enabled.
     * 
     * @return True if the trace file exists, false otherwise
     */
    public static boolean checkForStackTraceMode() {
        return Util.fileExists(FILE_TRACE, true);
    }

    public static SurfaceView getSurface() {
        return surface;
    }

    public static MainProxy getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainProxy activity) {
        mainActivity = activity;
    }

    public static String getSampleImage() {
        return sampleImage;
    }

    public static void setSampleImage(String sampleImage) {
        TalkingFriendsApplication.sampleImage = sampleImage;
    }

    public static String getAppNameCompact() {
        return appNameCompact;
    }

    public static SoundProcessingSettings getSoundProcessingSettings() {
        return soundProcessingSettings;
    }

    public static void setSoundProcessingSettings(SoundProcessingSettings soundProcessingSettings) {
        TalkingFriendsApplication.soundProcessingSettings = soundProcessingSettings;
    }

    public static boolean isInDebugMode() {
        return inDebugMode;
    }

    public static void setInDebugMode(boolean inDebugMode) {
        TalkingFriendsApplication.inDebugMode = inDebugMode;
    }

    public static int getGpidText() {
        return R.string.gpid_text;
    }

    public static int getIapWarningText() {
        return R.string.loading_screen_iap_warning;
    }

    public static String getAppName() {
        return appName;
    }

    public static int getsRate() {
        return sRate;
    }

    public static TalkingFriendsApplication getInstance() {
        return instance;
    }

    public static int getNotificationsBarID() {
        return notificationsBarID;
    }

    public static BaseSettings getSettings() {
        return settings;
    }

    // ------------------------------------------------------------------------
    // Push notification
    // ------------------------------------------------------------------------

    /**
     * This method returns whether the user is subscribed to the Push
     * Notifications Service. The value is read from Android SharedPreferences
     * that is stored in <package_name>_preferences.xml key=notifications
     * 
     * @param context
     * @return
     */
    public static boolean isSubscribedToPushNotifications(Context context) {
        // packageName + "_preferences" is the file used by Android's default shared preferences,
        // where settings screens store their values.
        String preferenceFile = context.getPackageName() + "_preferences";
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                preferenceFile, MODE_PRIVATE);
        // Returns true only when the key is stored and its value is true; a missing key counts as
        // not subscribed.
        return sharedPrefs.contains("notifications")
                && sharedPrefs.getBoolean("notifications", false);
    }

    // ------------------------------------------------------------------------
    // Helper data
    // ------------------------------------------------------------------------

    /**
     * A convenience method that allows migrating from shared prefs to data.
     *
     * @param prefKey key that is both the pref key and the data key
     */
    public static void prefToData(Context context, String prefKey) {
        // With a null context the call does nothing.
        if (context == null) {
            return;
        }
        SharedPreferences siPrefs = context.getSharedPreferences(
                SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (siPrefs.contains(prefKey)) {
            try {
                // The pref is read as a String, so the migration applies to string-valued keys.
                com.ixtenix.funnetworks.util.Util.storeData(
                        context, prefKey,
                        siPrefs.getString(prefKey, ""));
                // The pref is removed only after storeData returns. On IOException it stays, so a
                // later call can retry the migration.
                siPrefs.edit().remove(prefKey).apply();
            } catch (IOException e) {
                Logger.error(TAG, e.toString(), e);
            }
        }
    }

    public static String getCurrencyName() {
        return currencyName;
    }

}

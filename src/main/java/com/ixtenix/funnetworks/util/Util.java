/*
 * Holds helpers for threads, preferences, windows, fonts, images, files and hashes, along with a
 * few caches kept once per process. Two preference stores are used: the named grid store, which
 * also backs storeData, retrieveData and the game-play counter, and the app's default store.
 * loadImageBitmap writes downloaded images to a cache file named after the SHA-1 of the URL, and
 * loadImage and downloadToFile find that same file later. Fonts and the app's package hash are
 * cached in static fields behind locks, so they can be called from any thread.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/** Helpers shared by the game's framework: threads, preferences, fonts, images, files and hashes. */
public final class Util {

    private static final String TAG = Util.class.getName();

    /** The preferences the grid (server config, rate dialog, age gate) keeps its values in. */
    public static final String GRID_PREFERENCES = "prefs";
    /**
     * Grid-preferences key holding the count that onGamePlayStart raises.
     */
    private static final String PREF_GAME_PLAYS = "gamePlays";

    private static final Map<String, Typeface> FONTS = new HashMap<>();
    /**
     * Bound to the main looper, so posts run on the UI thread whichever thread makes them.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * With FAIL_ON_UNKNOWN_PROPERTIES off, JSON fields that have no matching property are skipped
     * instead of making JSONStringToObj throw.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Lowercase hex hash of the package file; null means not worked out yet, or cleared by
     * clearIsO7SignedAppCache.
     */
    private static String localSha1;

    /** The game's main thread, as MainProxy records it when it is created. */
    public static Thread mainThread;

    private Util() {
    }

    // ---- threads ----

    public static boolean isUiThread() {
        // A thread without a looper has null here, so it counts as not the UI thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("Must be called on the UI thread, not on " + Thread.currentThread().getName());
        }
    }

    public static void postOnMainThread(Runnable runnable) {
        // Always queued at the end of the main queue; even a call from the main thread runs later,
        // not inline.
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Returns the method that called the caller of this one as Class.method(); when the trace has
     * fewer than four frames, its last element is used.
     */
    public static String getCallingMethodSignature() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 this method, 2 the caller asking, 3 the method that called it
        StackTraceElement element = stack.length > 3 ? stack[3] : stack[stack.length - 1];
        return element.getClassName() + "." + element.getMethodName() + "()";
    }

    // ---- preferences and stored data ----

    public static SharedPreferences getGridSharedPreferences(Context context) {
        // Private store named GRID_PREFERENCES; CountryManager keeps its country keys here too.
        return context.getSharedPreferences(GRID_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAppSharedPreferences(Context context) {
        // The default store, where UserSupportController and DebugUtils keep their flags.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void storeData(Context context, String key, String data) throws IOException {
        // apply writes to disk in the background; retrieveData sees the new value at once.
        getGridSharedPreferences(context).edit().putString(key, data).apply();
    }

    public static String retrieveData(Context context, String key) throws IOException {
        // Null when the key was never stored.
        return getGridSharedPreferences(context).getString(key, null);
    }

    /** Counts the game plays started, in the grid preferences. */
    public static void onGamePlayStart(Context context) {
        SharedPreferences prefs = getGridSharedPreferences(context);
        // An unset count reads as 0, so the first call stores 1.
        prefs.edit().putInt(PREF_GAME_PLAYS, prefs.getInt(PREF_GAME_PLAYS, 0) + 1).apply();
    }

    // ---- network and device ----

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Null when there is no network, which gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPhoneRadio(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isHuaweiBuild(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void openURL(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // RuntimeException covers ActivityNotFoundException when nothing handles the URL; the
        // failure is only logged.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.warning(TAG, "Cannot open " + url, e);
        }
    }

    // ---- windows ----

    public static void enableImmersiveMode(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            enableImmersiveMode(activity.getWindow().getDecorView());
        }
    }

    public static void enableImmersiveMode(View decorView) {
        // Hides the status and navigation bars. The layout flags lay the content out as if the
        // bars were absent, so it does not jump. Sticky mode lets a swipe show the bars briefly
        // before they hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setWindowToFullScreen(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Sets the window's fullscreen flag and then the immersive flags on its decor view; a
            // dialog without a window is left alone.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            enableImmersiveMode(window.getDecorView());
        }
    }

    public static void resizeWindowOnStart(Window window) {
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int convertDpToPx(DisplayMetrics metrics, int dp) {
        // Rounds the scaled value; 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    // ---- fonts ----

    /** Loads a font from the assets, once per path; null when there is no such font. */
    public static Typeface getFont(String path, AssetManager assets) {
        synchronized (FONTS) {
            // containsKey, not a null check, so a cached null for a missing font also returns at
            // once.
            if (FONTS.containsKey(path)) {
                return FONTS.get(path);
            }
            Typeface typeface = null;
            try {
                // createFromAsset throws a RuntimeException when the asset is not a usable font.
                typeface = Typeface.createFromAsset(assets, path);
            } catch (RuntimeException e) {
                Logger.warning(TAG, "Font not found: %s", path);
            }
            // Null is cached as well, so a missing font is looked up only once per process.
            FONTS.put(path, typeface);
            return typeface;
        }
    }

    public static Typeface loadCustomFont(String path, AssetManager assets) {
        // Shares getFont's cache.
        return getFont(path, assets);
    }

    // ---- assets ----

    /** Opens an asset, from the copy in assetsDir when there is one, else from the app's assets. */
    public static InputStream getAssetInputStream(File assetsDir, AssetManager assets, String path) throws IOException {
        if (assetsDir != null) {
            File file = new File(assetsDir, path);
            // isFile makes a folder of that name fall through to the packaged asset.
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        // Throws IOException when the packaged asset is absent too.
        return assets.open(path);
    }

    // ---- images ----

    public static Rect getIconRectBasedOnBackgroundPadding(Drawable background) {
        Rect padding = new Rect();
        // A null background gives an empty rect at the origin.
        if (background == null) {
            return padding;
        }
        background.getPadding(padding);
        // The icon is a square whose side is the inner height: intrinsic height 100 with padding
        // top 10 and bottom 20 gives side 70, so the rect is (left, 10, left + 70, 80). A negative
        // side becomes 0.
        int height = background.getIntrinsicHeight() - padding.top - padding.bottom;
        return new Rect(padding.left, padding.top, padding.left + Math.max(0, height), padding.top + Math.max(0, height));
    }

    /** The matrix that places src in dst the way an ImageView's scale type would. */
    public static Matrix getScaleTypeMatrix(Bitmap src, Bitmap dst, ImageView.ScaleType scaleType) {
        Matrix matrix = new Matrix();
        RectF srcRect = new RectF(0, 0, src.getWidth(), src.getHeight());
        RectF dstRect = new RectF(0, 0, dst.getWidth(), dst.getHeight());
        switch (scaleType) {
            case CENTER:
                // No scaling, only a centred shift: a 50x50 source in a 100x80 target moves by
                // (25, 15).
                matrix.setTranslate(Math.round((dst.getWidth() - src.getWidth()) * 0.5f),
                        Math.round((dst.getHeight() - src.getHeight()) * 0.5f));
                break;
            case FIT_XY:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.END);
                break;
            default:
                // FIT_CENTER and any other scale type land here: the whole source is scaled to fit
                // and centred.
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
                break;
        }
        return matrix;
    }

    /**
     * Loads an image from a URL (http or file), using the file cache unless asked not to; null
     * when it cannot be had.
     */
    public static Bitmap loadImageBitmap(Context context, URL url, boolean useCache) {
        // Same file name loadImage computes, so the two share the cache.
        File cached = new File(context.getCacheDir(), "img_" + SHA1(url.toString()));
        if (useCache && cached.isFile()) {
            // The cached file is decoded as it is; if it cannot be decoded, null is returned with
            // no new download.
            return BitmapFactory.decodeFile(cached.getAbsolutePath());
        }
        try {
            byte[] bytes = download(url);
            // The bytes are stored before decoding, so the file is written whatever the decode
            // gives.
            if (useCache) {
                try (OutputStream out = new FileOutputStream(cached)) {
                    out.write(bytes);
                }
            }
            // decodeByteArray returns null for data it cannot decode.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            Logger.warning(TAG, "Cannot load " + url, e);
            return null;
        }
    }

    /** The image at url from the cache file, or null when it was not downloaded yet. */
    public static BitmapDrawable loadImage(Context context, String url) {
        File cached = new File(context.getCacheDir(), "img_" + SHA1(url));
        // Never downloads; stays null until loadImageBitmap or downloadToFile has written the
        // file.
        if (!cached.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static BitmapDrawable loadImage(Context context, URL url) {
        return loadImage(context, url.toString());
    }

    public static Bitmap downloadToFile(Context context, URL url) {
        return downloadToFile(context, url.toString());
    }

    /** Downloads the image at url into the cache file and decodes it; null when that fails. */
    public static Bitmap downloadToFile(Context context, String url) {
        try {
            // Always uses the cache, so a cached image is decoded with no download.
            return loadImageBitmap(context, new URL(url), true);
        } catch (MalformedURLException e) {
            Logger.warning(TAG, "Cannot download " + url, e);
            return null;
        }
    }

    private static byte[] download(URL url) throws IOException {
        HttpURLConnection connection = null;
        InputStream in;
        // file URLs are read directly, with no timeouts and no status check.
        if ("file".equals(url.getProtocol())) {
            in = url.openStream();
        } else {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status outside 200-299 fails: 404 / 100 gives 4, not 2.
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            in = connection.getInputStream();
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed, and any connection dropped, whether or not reading succeeded.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---- files ----

    public static File getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is not available, and the internal
        // files folder is used then.
        return dir != null ? dir : context.getFilesDir();
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // A plain file has no listing (null) and is deleted at once; folders are emptied first,
        // because only an empty folder can be deleted. Failed deletes are not reported.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * A zip entry name made safe to extract: one that climbs out of the target folder or is
     * absolute is refused.
     */
    public static String sanitizeZipEntryName(String name) {
        // Backslashes become slashes first, so "a\..\b" is checked as "a/../b" and is refused for
        // containing "/../". Only whole ".." segments are refused, so "..x/y" passes.
        String normalized = name.replace('\\', '/');
        if (normalized.startsWith("/") || normalized.equals("..") || normalized.startsWith("../")
                || normalized.contains("/../") || normalized.endsWith("/..")) {
            throw new SecurityException("Unsafe zip entry name: " + name);
        }
        return normalized;
    }

    // ---- JSON ----

    public static <T> T JSONStringToObj(String json, Class<T> type) throws IOException {
        // Throws IOException for malformed JSON or values that do not fit the type.
        return OBJECT_MAPPER.readValue(json, type);
    }

    // ---- hashes ----

    public static String SHA1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The hash is taken over the UTF-8 bytes; the result is 40 lowercase hex characters.
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** SHA-1 of the installed app's package file, worked out once; "none" when it cannot be read. */
    public static synchronized String getLocalSha1(Context context) {
        if (localSha1 == null) {
            // sourceDir is the installed package file; it is hashed in 8 KB blocks, so the whole
            // file is never held in memory.
            try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir)) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
                localSha1 = toHex(digest.digest());
            } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
                // "none" is not stored, so the next call tries again.
                return "none";
            }
        }
        return localSha1;
    }

    /** Forgets the app's own hash worked out by getLocalSha1, so it is read again. */
    public static synchronized void clearIsO7SignedAppCache() {
        // The next getLocalSha1 hashes the package file again.
        localSha1 = null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x on a byte prints it unsigned in two digits: -1 gives "ff" and 10 gives "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

/*
 * Static helpers shared by the games: asset lookup that prefers a copy of the assets on shared
 * storage over the app's assets, a per-name font cache, bitmap conversion and download, file
 * naming and copying, and network, microphone and storage-permission checks. getAssetsList and
 * getAssetInputStream take the same storage folder and asset manager and both try the storage copy
 * first. PermutationSet and Randomizer draw their randomness from RANDOM_GEN. The font cache is
 * the only mutable state, and it is guarded by getFont's lock.
 */
package com.ixtenix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Helpers of the games: assets (from the storage copy first, then the app's assets), fonts,
 * bitmaps, files, network and permission checks.
 */
public class Util {

    public static final Random RANDOM_GEN = new Random();

    private static final int REQUEST_WRITE_STORAGE = 7001;
    /**
     * Typefaces keyed by asset name; only getFont reads or writes this map, under the class lock.
     */
    private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    /**
     * Names in the folder path, sorted (frames are numbered in playing order), from the storage
     * copy when it holds the folder, else from the assets. Null when neither lists anything.
     */
    public static String[] getAssetsList(File sdCardAssetsDir, AssetManager assets, String path, FilenameFilter filter) {
        String[] names = null;
        // A null storage folder goes straight to the assets.
        File dir = sdCardAssetsDir == null ? null : new File(sdCardAssetsDir, path);
        // When the storage folder exists, the assets are not consulted, even if the filter leaves
        // nothing; that case ends in null below.
        if (dir != null && dir.isDirectory()) {
            names = dir.list(filter);
        } else if (assets != null) {
            try {
                String[] all = assets.list(path);
                if (all != null && all.length > 0) {
                    List<String> kept = new ArrayList<String>();
                    // The filter gets the asset path as its directory argument, since asset
                    // folders have no real File; nothing is read from it.
                    File folder = new File(path);
                    for (String name : all) {
                        if (filter == null || filter.accept(folder, name)) {
                            kept.add(name);
                        }
                    }
                    names = kept.toArray(new String[0]);
                }
            } catch (IOException ignore) {
            }
        }
        // An unreadable asset folder leaves names null, so it is reported the same way as an empty
        // one.
        if (names == null || names.length == 0) {
            return null;
        }
        // Plain string order puts numbered frames in sequence only when the numbers have equal
        // width: "f10" sorts before "f2".
        Arrays.sort(names);
        return names;
    }

    /**
     * The file at path in the storage copy when it is there, else the asset.
     */
    public static InputStream getAssetInputStream(File sdCardAssetsDir, AssetManager assets, String path) throws IOException {
        if (sdCardAssetsDir != null) {
            File file = new File(sdCardAssetsDir, path);
            // The check is per file, so a storage copy holding only some files still serves the
            // rest from the assets.
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        // When the file is not on storage, assets must be non-null, and open throws IOException
        // for a missing asset.
        return assets.open(path);
    }

    /**
     * The font asset of that name, loaded once; null when it can't be loaded.
     */
    public static synchronized Typeface getFont(String name, AssetManager assets) {
        if (name == null) {
            return null;
        }
        Typeface font = fonts.get(name);
        // A failed load is not cached, so a later call with the same name tries again.
        if (font == null) {
            try {
                font = Typeface.createFromAsset(assets, name);
            } catch (RuntimeException e) {
                return null;
            }
            fonts.put(name, font);
        }
        return font;
    }

    public static boolean isAnimationRunning(Thread animation) {
        return animation != null && animation.isAlive();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned directly, so changing the result changes what
        // the drawable shows.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; clamping to 1 stops createBitmap from
        // failing and gives a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 7 dp at density 1.5 is 10.5, which rounds to 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A build for the Huawei store: its vendor (the sab_vendor string) names it. */
    public static boolean isHuaweiBuild(Context context) {
        // The vendor string is lowercased first, so the match ignores case.
        return context.getString(com.ixtenix.talkingfriends.R.string.sab_vendor).toLowerCase().contains("huawei");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the device is treated as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reads as offline.
        return info != null && info.isConnected();
    }

    public static boolean isMicrophonePermissionGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shared storage is mounted and may be written.
     */
    public static boolean checkSdCard(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        // From Q on, no write permission is checked, so a mounted volume is enough.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission when that is what is missing; true when the request was
     * shown (the caller then waits for its result).
     */
    public static boolean showSdCardNeededMessage(Activity activity) {
        // The request is made only below Q and only when the permission is missing, which are the
        // cases where checkSdCard fails on permission; an unmounted card returns false here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with this request
            // code.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return true;
        }
        return false;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * @param onSdCard the name is relative to shared storage
     */
    public static boolean fileExists(String name, boolean onSdCard) {
        if (onSdCard) {
            // The name is resolved against the shared storage root.
            return new File(Environment.getExternalStorageDirectory(), name).exists();
        }
        // Otherwise the name is taken as a path, and a null path gives false.
        return fileExists(name);
    }

    /**
     * Downloads the image, scales it to width x height when both are given, saves it at path
     * (PNG) and returns it; null when it can't be had.
     */
    public static Bitmap fetchAndSaveBitmapToCacheFromURL(String url, String path, int width, int height) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // decodeStream returns null for data that is not an image, and nothing is written
            // then.
            if (bitmap == null) {
                return null;
            }
            // If either size is zero or less, the image keeps its own size.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            File file = new File(path);
            // A bare file name has no parent, so no folder is made.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return bitmap;
        } catch (IOException e) {
            // Network, stream and file errors all give null.
            return null;
        } finally {
            // The connection is released on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The file itself when it doesn't exist yet, else the first free "name-N.ext" beside it.
     */
    public static File ensureFileWithNextNumber(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        // A dot at index 0 does not start an extension, so ".nomedia" becomes ".nomedia-1".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // Example: with photo.png and photo-1.png present, the loop returns photo-2.png; the file
        // itself is not created.
        for (int n = 1; ; n++) {
            File next = new File(file.getParentFile(), base + "-" + n + ext);
            if (!next.exists()) {
                return next;
            }
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        // Missing parent folders of the target are made first, and existing content of the target
        // is overwritten.
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream; with a non-empty buffer it never
                // returns 0 before then.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Both streams are closed even when a read or write throws, with out closed before
                // in.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Hides the system bars; they come back for a while on a swipe.
     */
    public static void enableImmersiveMode(View decorView) {
        // The LAYOUT flags lay the content out under the bars, so it does not shift when the bars
        // show or hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static String SHA1(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Encoding as UTF-8 fixes the bytes that are hashed, whatever the device's default
            // charset.
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending; each of the 20
                // digest bytes gives two lowercase hex digits, 40 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}

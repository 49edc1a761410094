package com.ixtenix.promo.news;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One downloadable resource of a news creative (background or overlay image, video). It is fetched
 * once into the news cache folder, under the SHA-1 of its address, and read from there afterwards.
 */
public class NewsResourceHandler {

    private static final String TAG = NewsResourceHandler.class.getSimpleName();
    /**
     * Applies to connecting and to each read on its own, so a whole download may take longer than
     * this.
     */
    private static final int TIMEOUT_MS = 30000;

    /** Where the resource is kept on disk. */
    public static class Cache {
        private final File file;

        Cache(File file) {
            this.file = file;
        }

        public String getFilePath() {
            return file.getPath();
        }

        /**
         * Only a non-empty regular file counts, so a zero-length file is downloaded again.
         */
        public boolean exists() {
            return file.isFile() && file.length() > 0;
        }
    }

    private final String url;
    private final Cache cache;
    /**
     * Volatile so other threads can read the status without waiting on the lock that prepare
     * holds.
     */
    private volatile boolean preparing;
    private volatile boolean failed;

    public NewsResourceHandler(String url, String cacheDirPath) {
        this.url = url;
        this.cache = new Cache(new File(cacheDirPath, Util.SHA1(url)));
    }

    public String getUrl() {
        return url;
    }

    public Cache getCache() {
        return cache;
    }

    public boolean isReady() {
        return cache.exists();
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean hasFailed() {
        return failed;
    }

    /** Downloads the resource unless it is cached already; returns whether it is ready. */
    public synchronized boolean prepare() {
        // Synchronized, so a second caller waits, then finds the file ready and returns without
        // fetching again.
        if (isReady()) {
            return true;
        }
        preparing = true;
        // Cleared at each attempt, so hasFailed reports only the latest one.
        failed = false;
        File target = new File(cache.getFilePath());
        File partial = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any code but 200 counts as a failure, other 2xx codes included.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Both streams are closed before the rename, so the part file is complete when it
            // moves.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // Renamed only when complete, so a broken download never counts as cached.
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot store " + target);
            }
            return true;
        } catch (IOException e) {
            Logger.warning(TAG, "Cannot download news resource " + url, e);
            // The next attempt starts from scratch, and on failure the cached file is never
            // touched.
            partial.delete();
            failed = true;
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path, the successful return included.
            preparing = false;
        }
    }

    /** The cached bytes, or null when the resource is not ready. */
    public byte[] getData() {
        // Reads the whole file into memory. A read error is logged and gives null, as a missing
        // file does.
        if (!isReady()) {
            return null;
        }
        try (InputStream in = new FileInputStream(cache.getFilePath())) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            Logger.warning(TAG, "Cannot read cached news resource " + url, e);
            return null;
        }
    }
}

/*
 * Holds a frame's draw position, scale factors and flags, and produces its bitmap either by
 * decoding an asset file or, for indexed frames, by having the native engine decode a frame into
 * the shared pixel buffer and copying it out. A bitmap held in bm is returned while it is not
 * recycled, and file-decoded bitmaps are stored there only when canCache is set.
 */
package com.ixtenix.engine.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.JEngine;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapProxy {
    public int w;
    public int h;
    public int x;
    public int y;
    public int actualHeight;
    public int z;
    public int xPre;
    public int yPre;
    /**
     * -1 marks a proxy built from a file path; 0 or more selects native decoding.
     */
    private int index = -1;
    public AnimatingThread animation;
    public Bitmap bm;
    private String filename;
    /**
     * When true, a file-decoded bitmap is kept in bm and reused.
     */
    public boolean canCache = false;
    private String imageDir;
    public boolean canRecycle = true;
    public boolean isRecordable = true;
    public boolean shouldSyncWithMain;
    public float rPre=1f;
    public float rPost=1f;
    public Matrix customMatrix;
    public boolean canDisplayAuxAnims=true;
    public long timestamp;
    

    public BitmapProxy(String imagePath) {
        super();
        Preconditions.hasText(imagePath,
                "filename must not be empty");
        // A path proxy keeps index at -1, so its loads go through readBitmap.
        this.filename = imagePath;
    }

    public BitmapProxy(String imageDir, int index) {
        super();
        this.imageDir = imageDir;
        // An indexed proxy has no filename, so only the native path can load it.
        this.index = index;
    }

    public void setBitmap(Bitmap b) {
        bm = b;
    }

    /**
     * Returns null when reading fails, since the IOException is dropped.
     */
    public Bitmap getBitmap() {
        try {
            return loadBitmap(TalkingFriendsApplication.getMainActivity());
        } catch (IOException ex) {

        }

        return null;
    }

    /**
     * Decodes into the caller's dst, which must match the pixel buffer's size and format; a
     * non-zero result from decodeFrame returns null.
     */
    public Bitmap loadBitmap(Context context, Bitmap dst) throws IOException {
        if (bm != null && !bm.isRecycled()) {
            return bm;
        }
        if (index < 0) {
            return loadBitmap(context);
        }
        // loading from ndk
        TalkingFriendsApplication.getMainActivity();
        // The class-wide lock keeps decodes through this class from overlapping in the shared
        // Engine.pixelBuffer.
        synchronized (BitmapProxy.class) {
            long time = System.currentTimeMillis();
            int n = JEngine.decodeFrame(imageDir, index);
            long time1 = System.currentTimeMillis();
            if (n != 0) {
                return null;
            }
            // Rewinds so the copy starts at the buffer's first pixel.
            Engine.pixelBuffer.rewind();
            dst.copyPixelsFromBuffer(Engine.pixelBuffer);
            return dst;
        }

    }

    public Bitmap loadBitmap(Context c) throws IOException {
        return loadBitmap(c, false);
    }

    public Bitmap loadBitmap(Context c, boolean decoupled) throws IOException {
        // With decoupled set, bm is reused only if canCache holds, and a newly decoded bitmap is
        // not stored.
        if (bm != null && !bm.isRecycled() && (!decoupled || canCache)) {
            return bm;
        }
        if (index >= 0 && Engine.pixelBuffer != null) {

            TalkingFriendsApplication.getMainActivity();

            // Each native load allocates a new RGB_565 bitmap at the engine's image size as the
            // decode target.
            Bitmap ret = Bitmap.createBitmap(Engine.imageWidth,
                    Engine.imageHeight, Bitmap.Config.RGB_565);

            loadBitmap(c, ret);
            return ret;
        }

        byte[] byteArray = readBitmap(c);

        Bitmap ret = UnscaledBitmapLoader.decodeByteArray(byteArray);

        if (canCache && !decoupled) {
            bm = ret;
        }

        return ret;
    }

    /**
     * Reads the whole file named by filename into memory; the stream is closed even when a read
     * throws.
     */
    public byte[] readBitmap(Context c) throws IOException {
        File assetsCacheDir = TalkingFriendsApplication
                .getSdCardAssetsDir(c);
        InputStream inputStream = null;
        try {
            inputStream = Util.getAssetInputStream(assetsCacheDir, c
                    .getAssets(), filename);
            // Reads the stream to its end, so a stream that delivers data in pieces still gives the
            // whole image.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }

            return buffer.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public String getFilename() {
        return filename;
    }
}

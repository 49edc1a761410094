package com.ixtenix.talkingfriends.addon;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.funnetworks.util.Util;

/**
 * Fetches the store's images (category icons, add-on icons) into the image cache in the
 * background, so the wardrobe finds them there (Util.loadImage). An image already cached is not
 * fetched again.
 */
public class AddOnImageDownloader {

    private static final String TAG = AddOnImageDownloader.class.getName();

    private final Context context;
    private final StoreInventory storeInventory;

    public AddOnImageDownloader(Context context, StoreInventory storeInventory) {
        this.context = context;
        this.storeInventory = storeInventory;
    }

    public void checkAndDownload(AddOnCategory addOnCategory) {
        checkAndDownload(storeInventory.getCategoryIconUrl(addOnCategory));
    }

    public void checkAndDownload(AddOn addOn) {
        checkAndDownload(storeInventory.getIconUrl(addOn));
    }

    private void checkAndDownload(final String url) {
        // A cached image returns here on the calling thread, so nothing is queued for it.
        if (Util.loadImage(context, url) != null) {
            return;
        }
        QueueDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the queue, since an earlier task for the same url may have
                // cached it meanwhile. A failed download is only logged, so a later call tries
                // again.
                if (Util.loadImage(context, url) == null && Util.downloadToFile(context, url) == null) {
                    Logger.warning(TAG, "Cannot download image %s", url);
                }
            }
        });
    }
}

/*
 * Saves a wardrobe bitmap as a JPEG file and opens the app's image-sharing list with that file
 * attached. publish calls writeBitmap, then send. send fills the share list's title and text from
 * NativeGamesConfig promo texts under the "wardrobe" key. It also installs a callback that swaps
 * the text for the one matching whichever sharing app the user presses.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.view.sharinglist.ImageSharingListViewHelper;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingAppItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WardrobePublisher {

    private static final String TAG = WardrobePublisher.class.getName();
    private final Activity context;
    private final ImageSharingListViewHelper imageSharingListViewHelper;

    public WardrobePublisher(Activity context, ImageSharingListViewHelper imageSharingListViewHelper) {
        this.context = context;
        this.imageSharingListViewHelper = imageSharingListViewHelper;
    }

    /**
     * If writing the file fails, writeBitmap has already logged the IOException, so publish just
     * returns and the share list is never shown.
     */
    public void publish(Bitmap image, String promoSharingParam) {
        File savedFile;
        try {
            savedFile = writeBitmap(image);
        } catch (IOException e) {
            return;
        }

        send(savedFile, promoSharingParam);
    }

    public void send(final File imageFile, String promoSharingParam) {
        // A null file fails here with a NullPointerException before any share-list state is
        // touched.
        Preconditions.checkNotNull(imageFile, "imageFile must not be null");

        // Setup share list so every app filled with a custom text
        imageSharingListViewHelper.setOnPreButtonClicked((buttonView, sharingItem) -> {
            // The callback runs when a sharing app's button is pressed. The subject stays the
            // "MAILSUBJECT" text, but the body is looked up with that app's group ID as the key,
            // so each app can get its own wording.
            String message = NativeGamesConfig.getPromoSharingText(context, "wardrobe", "MAILSUBJECT", promoSharingParam);
            String text = NativeGamesConfig.getPromoSharingText(context, "wardrobe", ((SharingAppItem) sharingItem).getGroupID(), promoSharingParam);

            imageSharingListViewHelper.setTitle(message);
            imageSharingListViewHelper.setText(text);
            return false;
        });

        // Show the share list with custom text
        String message = NativeGamesConfig.getPromoSharingText(context, "wardrobe", "MAILSUBJECT", promoSharingParam);
        // Until an app is pressed, the body uses the "default" key.
        String text = NativeGamesConfig.getPromoSharingText(context, "wardrobe", "default", promoSharingParam);

        imageSharingListViewHelper.setTitle(message);
        imageSharingListViewHelper.setText(text);
        imageSharingListViewHelper.setFileUri(Uri.fromFile(imageFile));
        imageSharingListViewHelper.setMimeType("image/jpeg");
        imageSharingListViewHelper.show();
        // The context must be a MainProxy, or this cast throws ClassCastException after the list
        // is already shown.
        imageSharingListViewHelper.onBannerHeightChange(((MainProxy) context).getBannerHeightInPx(context));
    }

    /**
     * Writes to the single path returned by getSdCardJpgFile, so each call deletes and replaces
     * the previous image. Missing parent directories are created first.
     */
    public File writeBitmap(Bitmap image) throws IOException {
        final File imageFile = TalkingFriendsApplication.getSdCardJpgFile();
        if (imageFile.exists()) {
            imageFile.delete();
        }
        // Make sure the parent directory exists.
        imageFile.getParentFile().mkdirs();

        try {
            // Save the image to the SD card
            FileOutputStream fout = new FileOutputStream(imageFile);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // Quality 80 on Android's 0–100 JPEG scale. The format matches the "image/jpeg" MIME
            // type that send sets.
            image.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // Logs the failure and rethrows, so publish sees the IOException and stops.
            Logger.error(TAG, "Cannot write image to ", imageFile, e);
            throw e;
        }

        return imageFile;
    }

}

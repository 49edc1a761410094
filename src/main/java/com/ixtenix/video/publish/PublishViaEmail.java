package com.ixtenix.video.publish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.core.content.FileProvider;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.FunnetworkFileProvider;
import com.ixtenix.funnetworks.grid.NativeGamesConfig;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.video.avi.AviData;

import java.io.File;

/**
 * Opens a mail client with the recording's video file (the one the recorder's video generator
 * wrote) attached, under the game's promo subject and text for mail.
 */
public class PublishViaEmail {

    public static final String TAG = PublishViaEmail.class.getName();

    private PublishViaEmail() {
    }

    /**
     * @return false when there is no video written for the recording yet, or no mail client
     */
    public static boolean showMailClientWithVideoAttachment(Activity activity) {
        AviData aviData = Engine.getEngine().getRecorder().getAviData();
        File video = aviData == null ? null : new File(aviData.getFilePath());
        if (video == null || !video.isFile()) {
            Logger.warning(TAG, "No video to attach");
            return false;
        }

        Uri uri = FileProvider.getUriForFile(activity, FunnetworkFileProvider.getFileProviderAuth(activity), video);
        String subject = NativeGamesConfig.getPromoSharingText(activity, "video", "MAILSUBJECT");
        String text = NativeGamesConfig.getPromoSharingText(activity, "video", "MAIL");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(video.getName().endsWith(".avi") ? "video/avi" : "video/mp4");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(Intent.createChooser(intent, subject));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warning(TAG, "No mail client", e);
            return false;
        }
    }
}

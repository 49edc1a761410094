package com.ixtenix.inventory.renderer.plugins.impl.vast.parser.picker;

import android.content.Context;

import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.Companion;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.MediaFile;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.VastResponse;

import java.util.Arrays;
import java.util.List;

/**
 * Picks what a VAST ad plays: of the progressive media files the platform's player plays, the
 * one whose width is nearest the screen's; the first companion is the end card.
 */
public class VastCreativePicker {

    private static final List<String> PLAYABLE_TYPES = Arrays.asList("video/mp4", "video/3gpp", "video/webm");

    private final Context context;

    public VastCreativePicker(Context context) {
        this.context = context;
    }

    /** Null when no media file can be played. */
    public VastMediaConfig pickVastMediaConfigFromVastResponse(VastResponse vastResponse) {
        if (vastResponse == null) {
            return null;
        }
        // Pixel width in the current orientation. Files with width 0 are compared as 0.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        MediaFile picked = null;
        for (MediaFile mediaFile : vastResponse.mediaFiles) {
            if (!isPlayable(mediaFile)) {
                continue;
            }
            // Strict less-than keeps the earlier file on ties. With a screen of 1080, widths 720
            // and 1440 both differ by 360, so whichever comes first stays.
            if (picked == null
                    || Math.abs(mediaFile.getWidth() - screenWidth) < Math.abs(picked.getWidth() - screenWidth)) {
                picked = mediaFile;
            }
        }
        if (picked == null) {
            return null;
        }
        Companion companion = vastResponse.companions.isEmpty() ? null : vastResponse.companions.get(0);
        return new VastMediaConfig(picked, companion, vastResponse);
    }

    private static boolean isPlayable(MediaFile mediaFile) {
        // A missing delivery or type counts as playable. Any delivery other than progressive does
        // not.
        if (mediaFile.getDelivery() != null && !"progressive".equalsIgnoreCase(mediaFile.getDelivery())) {
            return false;
        }
        // Lowercased first, so "Video/MP4" matches.
        return mediaFile.getType() == null || PLAYABLE_TYPES.contains(mediaFile.getType().toLowerCase());
    }
}

package com.ixtenix.talkingfriends;

import android.graphics.Bitmap;

/**
 * One element of a notify message: its type, its text, the icon shown with it (a drawable id, 0 for
 * none), the app's icon, and whether the bubble offers watching another video.
 */
public class MsgElt {

    public enum MessageType {
        REWARD_BUBBLE
    }

    public final MessageType messageType;
    public final int image;
    public final String text;
    public final Bitmap appIcon;
    private final boolean shouldShowProgress;

    public MsgElt(MessageType messageType, int image, String text, Bitmap appIcon, boolean shouldShowProgress) {
        this.messageType = messageType;
        this.image = image;
        this.text = text;
        this.appIcon = appIcon;
        this.shouldShowProgress = shouldShowProgress;
    }

    /**
     * The shorter constructors default the app icon to null and shouldShowProgress to false.
     */
    public MsgElt(MessageType messageType, int image, String text, Bitmap appIcon) {
        this(messageType, image, text, appIcon, false);
    }

    public MsgElt(MessageType messageType, int image, String text) {
        this(messageType, image, text, null, false);
    }

    /**
     * No icon (0), no app icon and no progress.
     */
    public MsgElt(MessageType messageType, String text) {
        this(messageType, 0, text, null, false);
    }

    public boolean shouldShowProgress() {
        return shouldShowProgress;
    }

    public boolean hasImage() {
        return image != 0;
    }
}

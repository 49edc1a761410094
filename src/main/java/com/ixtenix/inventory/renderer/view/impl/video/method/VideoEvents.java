package com.ixtenix.inventory.renderer.view.impl.video.method;

/**
 * What the video view reports to the VAST plugin (vast://onVideoEvent?event=eventName).
 * VIDEO_ON_TOP comes first: the view reports it when it is back on top of the stack, which
 * happens when an end card over it has been closed.
 */
public enum VideoEvents {
    VIDEO_ON_TOP("videoOnTop"),
    VIDEO_LOADING_COMPLETED("videoLoadingCompleted"),
    VIDEO_READY_TO_PLAY("videoReadyToPlay"),
    VIDEO_SHOWN("videoShown"),
    VIDEO_STARTED("videoStarted"),
    VIDEO_FIRST_QUARTILE("videoFirstQuartile"),
    VIDEO_MIDPOINT("videoMidpoint"),
    VIDEO_THIRD_QUARTILE("videoThirdQuartile"),
    VIDEO_COMPLETED("videoCompleted"),
    VIDEO_CLICKED("videoClicked"),
    VIDEO_PAUSED("videoPaused"),
    VIDEO_RESUMED("videoResumed"),
    VIDEO_MUTED("videoMuted"),
    VIDEO_CLOSED("videoClosed"),
    VIDEO_ERROR("videoError");

    /**
     * The name sent in the event= query. Changing it changes what the plugin receives.
     */
    public final String eventName;

    VideoEvents(String eventName) {
        this.eventName = eventName;
    }

    /** The event of the given name, or null when there is none. */
    public static VideoEvents fromEventName(String eventName) {
        // Names are case-sensitive, so "VideoCompleted" finds nothing and gives null, as does a
        // null name.
        for (VideoEvents event : values()) {
            if (event.eventName.equals(eventName)) {
                return event;
            }
        }
        return null;
    }
}

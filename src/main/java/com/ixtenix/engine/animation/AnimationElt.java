package com.ixtenix.engine.animation;

import com.ixtenix.engine.sound.Sound;

import java.util.List;

/**
 * One frame of an animation: the image it shows, and what starts with it (a sound by name or a
 * sound itself, an effect).
 */
public class AnimationElt {

    private final AnimatingThread animation;

    /**
     * -1 means no image has been chosen for this frame.
     */
    public int imgIdx = -1;
    public String image;
    public String sound;
    public Sound wavSound;
    public long stopDelayMillis;
    public int sndSkipFrames;
    public Effect effect;
    public BitmapProxy bmProxy;
    public int z;

    private boolean killMic = true;

    public AnimationElt(AnimatingThread animation) {
        this.animation = animation;
    }

    /**
     * Shows the animation's image of that index.
     */
    public AnimationElt setImage(int imgIdx) {
        this.imgIdx = imgIdx;
        List<String> images = animation.getImages();
        // An index outside the animation's images leaves the frame with no image (null) rather
        // than failing.
        image = imgIdx >= 0 && imgIdx < images.size() ? images.get(imgIdx) : null;
        // Any bitmap held belongs to the old image, so it is dropped.
        bmProxy = null;
        return this;
    }

    public AnimationElt setSound(String sound) {
        this.sound = sound;
        // A frame has one kind of sound at a time: setting the name clears the Sound.
        this.wavSound = null;
        return this;
    }

    /** Plays that sound itself (a recorded speech) with this frame. */
    public AnimationElt setSound(Sound sound) {
        this.wavSound = sound;
        // Clears the sound name, so only this Sound plays with the frame.
        this.sound = null;
        return this;
    }

    public boolean getKillMic() {
        return killMic;
    }

    /**
     * The frame's bitmap is kept for reuse when its image stands in more than one frame of the
     * animation.
     */
    public boolean canCache() {
        if (image == null) {
            return false;
        }
        int uses = 0;
        for (AnimationElt elt : animation.getAnimationElts()) {
            // This frame's own element is counted as well, so the answer is true only when a
            // second frame shares the image.
            if (image.equals(elt.image) && ++uses > 1) {
                return true;
            }
        }
        return false;
    }
}

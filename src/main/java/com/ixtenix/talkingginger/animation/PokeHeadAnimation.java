package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

/**
 * Ginger's reaction to a poke, in normal fur.
 */
public class PokeHeadAnimation extends SimpleAnimation {

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerPokeHead");
        addAllImages();
        // Set after addAllImages, which creates frame 0.
        getAnimationElt(0).setSound("poke_head");
    }
}

package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

/**
 * Ginger's reaction to a poke on the belly, in normal fur.
 */
public class PokeBodyNormalAnimation extends SimpleAnimation {

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerPokeBodyD");
        addAllImages();
        // Set after addAllImages, which creates frame 0.
        getAnimationElt(0).setSound("poke_body");
    }
}

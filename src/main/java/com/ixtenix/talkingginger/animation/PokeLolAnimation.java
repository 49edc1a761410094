/*
 * Loads the laughing frames and puts the "lol" sound on the first frame.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

/**
 * Playing Ginger animation of
 * her laughing
 */
public class PokeLolAnimation extends SimpleAnimation {

    @Override
    public void onEntry() {
        super.onEntry();


        loadImageDir("gingerPokeLaughs");
        addAllImages();
        getAnimationElt(0).setSound("lol");

    }

}

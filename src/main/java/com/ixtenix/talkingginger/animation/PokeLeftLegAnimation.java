/*
 * Loads the left-leg poke frames and puts one of two laugh sounds, picked at random with equal
 * odds, on the first frame.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

/**
 * Poking Ginger left leg.
 *
 */
public class PokeLeftLegAnimation extends SimpleAnimation {



    @Override
    public void onEntry() {
        super.onEntry();

        // random sound
        loadImageDir("gingerPokeLfLeg");
        addAllImages();

        // nextInt(2) yields only 0 or 1, so each case below has a one-in-two chance and the
        // default branch is never reached.
        int random = new Random().nextInt(2);
        switch (random) {
            case 0: {
                getAnimationElt(0).setSound("haha1_sync");
                break;
            }
            case 1: {
                getAnimationElt(0).setSound("haha6_sync");
                break;
            }
            default: {
                break;
            }

        }

    }

}

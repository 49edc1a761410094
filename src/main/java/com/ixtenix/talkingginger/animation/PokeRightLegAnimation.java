/*
 * Loads the right-leg poke frames and puts one of four giggle sounds, picked at random, on the
 * first frame.
 */
package com.ixtenix.talkingginger.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

import java.util.Random;

/**
 * Poking Ginger right leg.
 *
 */
public class PokeRightLegAnimation extends SimpleAnimation {


    @Override
    public void onEntry() {
        super.onEntry();

        loadImageDir("gingerPokeRtLeg");
        addAllImages();
        // nextInt(4) yields 0 to 3, one for each case below, each with a one-in-four chance; the
        // default branch is never reached.
        int random = new Random().nextInt(4);
  
        switch (random) {
            case 0: {
                getAnimationElt(0).setSound("hihi3_sync");
                break;
            }
            case 1: {
                getAnimationElt(0).setSound("hihi7_sync");
                break;
            }
            case 2: {
                getAnimationElt(0).setSound("hihi10_sync");
                break;
            }
            case 3: {
                getAnimationElt(0).setSound("hihi13_sync");
                break;
            }
            default: {
                break;
            }

        }

    }

}

package com.ixtenix.talkingginger.animation;

import com.ixtenix.talkingginger.gamelogic.MainState;

/**
 * Ginger's frame folders end in D for normal fur, W for wet fur and F for fluffy fur.
 */
public final class FurAnimations {

    private FurAnimations() {
    }

    public static String dir(String name, MainState.GingerFur fur) {
        // Every fur other than WET and FLUFFY gets "D". For example, dir("gingerBlink", WET)
        // returns "gingerBlinkW".
        switch (fur) {
            case WET:
                return name + "W";
            case FLUFFY:
                return name + "F";
            default:
                return name + "D";
        }
    }
}

package com.ixtenix.util;

public class Randomizer {

    /** A random index into a list of that size: 0 to size - 1. */
    public static int getRandomIndex(int size) {
        return Util.RANDOM_GEN.nextInt(size);
    }
}

package com.appbrain.c;

import java.util.Random;

/**
 * Stand-in for the ad SDK (it serves no ad here): picks a random index below the given length.
 */
public final class al {
    private static final Random RANDOM = new Random();

    public static int a(int length) {
        return RANDOM.nextInt(length);
    }
}

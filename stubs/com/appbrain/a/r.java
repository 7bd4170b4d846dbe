package com.appbrain.a;

/**
 * Stand-in for the ad SDK (it serves no ad here): its state; banners load without sampling.
 */
public final class r {
    private static final r INSTANCE = new r();

    public static r a() {
        return INSTANCE;
    }

    public boolean e() {
        return true;
    }
}

package com.appbrain.c;

/**
 * Stand-in for the ad SDK (it serves no ad here): a stored setting that starts unset (-1).
 */
public final class w {
    private static final w INSTANCE = new w();

    public static w b() {
        return INSTANCE;
    }

    public Object a() {
        return -1;
    }
}

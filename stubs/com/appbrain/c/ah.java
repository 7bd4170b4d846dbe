package com.appbrain.c;

import android.util.Log;

/**
 * Stand-in for the ad SDK (it serves no ad here): its error log and assertions.
 */
public final class ah {
    public static void a(String message) {
        Log.w("AppBrain", message);
    }

    public static void b(boolean condition, String message) {
        if (!condition) {
            a(message);
        }
    }
}

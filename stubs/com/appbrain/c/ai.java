package com.appbrain.c;

import android.content.Context;

/**
 * Stand-in for the ad SDK (it serves no ad here): whether the screen is a tablet's.
 */
public final class ai {
    public static boolean b(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}

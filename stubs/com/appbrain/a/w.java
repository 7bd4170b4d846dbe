package com.appbrain.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK (it serves no ad here): the context that ad views are made in.
 */
public final class w {
    public static Context a(Context context) {
        return context;
    }
}

package com.appbrain.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK (it serves no ad here): the newer banner fetch, which hands its ad, here
 * none, to the callback.
 */
public final class bq {
    public static void a(Context context, ac config, com.appbrain.c.t callback) {
        callback.accept(null);
    }
}

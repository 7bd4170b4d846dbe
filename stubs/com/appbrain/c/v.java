package com.appbrain.c;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the ad SDK (it serves no ad here): screen density conversions.
 */
public final class v {
    private static Resources resources = Resources.getSystem();

    public static void a(Context context) {
        resources = context.getResources();
    }

    /** Dips to pixels. */
    public static int b(float dip) {
        return Math.round(dip * resources.getDisplayMetrics().density);
    }
}

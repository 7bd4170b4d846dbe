package com.appbrain.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK (it serves no ad here): banner titles, button texts and the ad fetch.
 */
public final class bh {
    public static final String[] a = {"Recommended", "Try this"};
    public static final String[] b = {"Install", "Open"};

    /**
     * Fetches a banner ad for the config; no ad is served here, so the result is null.
     */
    public static ad a(Context context, ac config) {
        return null;
    }
}

package com.appbrain.a;

/**
 * Stand-in for the ad SDK (it serves no ad here): reports a shown ad; there is nothing to report.
 */
public final class ap {
    public static void a(String impressionId) {
    }
}

package com.appbrain.a;

/**
 * Stand-in for the ad SDK (it serves no ad here): its remote settings; none are fetched, so each
 * read gives its default.
 */
public final class v {
    public static final class a_2 {
        public static final a_2 a = new a_2();

        public double a(String key, double defaultValue) {
            return defaultValue;
        }
    }
}

package com.appbrain.a;

/**
 * Stand-in for the ad SDK (it serves no ad here): the banner colour schemes and designs.
 */
public final class ag {
    public static final String[] a = {"light", "dark"};
    public static final String[] b_3 = {"plain", "framed"};

    public abstract static class n {
    }
}

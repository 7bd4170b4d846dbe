package com.appbrain.c;

/**
 * Stand-in for the ad SDK (it serves no ad here): device facts; the memory figure is the JVM's
 * largest heap in megabytes.
 */
public final class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public Object b() {
        return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }
}

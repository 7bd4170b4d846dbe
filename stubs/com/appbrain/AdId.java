package com.appbrain;

/**
 * Stand-in for the ad SDK (it serves no ad here): an ad placement id.
 */
public final class AdId {
    public static final AdId DEFAULT = new AdId("DEFAULT");

    private final String id;

    private AdId(String id) {
        this.id = id;
    }

    public static AdId parse(String id) {
        return new AdId(id);
    }

    public boolean isBannerId() {
        return true;
    }

    @Override
    public String toString() {
        return id;
    }
}

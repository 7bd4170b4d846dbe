package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial: there is no ad to show, so show runs the done callback
 * at once, as the SDK does after an ad is closed; the app navigates from that callback.
 */
public final class InterstitialBuilder {
    private Runnable onDone;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    public boolean show(Context context) {
        if (onDone != null) {
            onDone.run();
        }
        return false;
    }
}

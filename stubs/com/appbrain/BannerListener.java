package com.appbrain;

/**
 * Stand-in for the ad SDK (it serves no ad here): hears what a banner's ad request gave.
 */
public interface BannerListener {
    void onClick();

    void onAdRequestDone(boolean adFound);
}

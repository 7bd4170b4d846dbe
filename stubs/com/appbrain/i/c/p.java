package com.appbrain.i.c;

/**
 * Stand-in for the ad SDK (it serves no ad here): an ad placement that the app hands to a banner.
 */
public final class p {
}

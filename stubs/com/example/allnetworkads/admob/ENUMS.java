package com.example.allnetworkads.admob;

/**
 * Stand-in for the ad wrapper library's native ad size and colour options.
 */
public enum ENUMS {
    SMALL_ADS,
    WHITE
}

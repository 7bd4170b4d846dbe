package com.appbrain.c;

/**
 * Stand-in for the ad SDK (it serves no ad here): a callback taking one value.
 */
public interface t {
    void accept(Object obj);
}

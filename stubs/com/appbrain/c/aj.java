package com.appbrain.c;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK (it serves no ad here): work done off the main thread, with its result
 * handed back on the main thread.
 */
public abstract class aj {
    protected abstract Object a();

    protected abstract void a(Object result);

    public final void a(Void... params) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result = a();
            main.post(() -> a(result));
        }).start();
    }
}

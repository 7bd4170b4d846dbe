package com.appbrain.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK (it serves no ad here): a banner's logic, and its host view (a_2).
 */
public interface p {
    void a();

    void a(int widthMeasureSpec, int heightMeasureSpec);

    void b();

    void c();

    void d();

    interface a_2 {
        Context a();

        /** Whether the host is shown in a layout editor. */
        boolean b();

        /** Whether the host is shown on screen. */
        boolean c();

        int e();

        int f();

        /** Shows the given view as the host's only child; null clears it. */
        void a(View view, ViewGroup.LayoutParams params);

        /** Measures the host itself with the given specs. */
        void a(int widthMeasureSpec, int heightMeasureSpec);

        void a(Runnable runnable);
    }
}

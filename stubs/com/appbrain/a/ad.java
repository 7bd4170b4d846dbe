package com.appbrain.a;

import android.view.View;

/**
 * Stand-in for the ad SDK (it serves no ad here): a fetched banner ad, which makes its view for a
 * given size. None is ever fetched.
 */
public abstract class ad {
    public abstract b a(int width, int height);

    public abstract static class b {
        public final View a;
        public final String b_3;

        protected b(View view, String impressionId) {
            this.a = view;
            this.b_3 = impressionId;
        }

        public abstract void a();

        public abstract void b();
    }
}

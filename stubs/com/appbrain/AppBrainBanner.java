package com.appbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appbrain.a.ac;
import com.appbrain.a.ae;
import com.appbrain.a.p;

/**
 * Stand-in for the ad SDK's banner view: the host of the banner logic in com.appbrain.a.ae. It
 * hands that logic attach, measure and visibility; no ad is served here.
 */
public class AppBrainBanner extends FrameLayout implements p.a_2 {

    public enum BannerSize {
        RESPONSIVE, STANDARD, LARGE, MATCH_PARENT
    }

    private final ac.a_2 config = new ac.a_2();
    private p banner;

    public AppBrainBanner(Context context) {
        super(context);
        config.a((AttributeSet) null, false);
    }

    /**
     * Takes effect when set before the banner is attached, as its config is built then.
     */
    public void setBannerListener(BannerListener listener) {
        config.a(listener);
    }

    private p banner() {
        if (banner == null) {
            banner = new ae(this, config.a());
        }
        return banner;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        banner().a();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        banner().a(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (banner != null && visibility == VISIBLE) {
            banner.a();
        }
    }

    @Override
    public Context a() {
        return getContext();
    }

    @Override
    public boolean b() {
        return isInEditMode();
    }

    @Override
    public boolean c() {
        return isShown();
    }

    @Override
    public int e() {
        return getMeasuredWidth();
    }

    @Override
    public int f() {
        return getMeasuredHeight();
    }

    @Override
    public void a(View view, ViewGroup.LayoutParams params) {
        removeAllViews();
        if (view != null) {
            addView(view, params);
        }
    }

    @Override
    public void a(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void a(Runnable runnable) {
        post(runnable);
    }
}

/*
 * Drives one banner view on behalf of a host: it decides whether to load an ad, builds the ad's
 * view for the current size, hands the view to the host and reports the result through the config.
 * d() starts the first load behind a sampling gate, and the result arrives in a(ad), which stores
 * the ad, rebuilds the view through f() and reports through g(). Measurement in a(int, int) turns
 * the two configured banner sizes into exact specs, and e() rebuilds the view whenever the size
 * changes. h() calls ap.a on the built view's data at most once per instance, and only while the
 * host's c() is true and its b() is false.
 */
package com.appbrain.a;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.AppBrainBanner;

public final class ae implements p {
  private final p.a_2 a;
  final ac b_3;
  private ad f;
  private boolean d;
  private boolean e;
  private boolean c;
  private int h;
  private int i;
  private ad.b g;
  /**
   * Posted to the host after measuring when the host's b() is false; it picks up the final size
   * and retries h().
   */
  private final Runnable j = new Runnable() {
    @Override
    public final void run() {
      e();
      h();
    }
  };
  /**
   * Callback for the new-banner path: a null result with no holder falls back to a synchronous
   * bh.a fetch before the ad is applied.
   */
  private final com.appbrain.c.t k = new com.appbrain.c.t() {
    @Override
    public final void accept(Object obj) {
      ad fetchedAd = (ad) obj;
      if (fetchedAd == null && !ae.this.b_3.b()) {
        // Get ad synchronously.
        Context context = ae.this.a.a();
        fetchedAd = bh.a(context, ae.this.b_3);
      }
      ae.this.a(fetchedAd);
    }
  };

  public ae(p.a_2 host, ac config) {
    this.a = host;
    this.b_3 = config;
    if (host.b()) {
      com.appbrain.c.v.a(host.a());
    }
  }

  private static AppBrainBanner.BannerSize a(Context context, AppBrainBanner.BannerSize size) {
    if (size == AppBrainBanner.BannerSize.RESPONSIVE) {
      return com.appbrain.c.ai.b(context) ? AppBrainBanner.BannerSize.LARGE : AppBrainBanner.BannerSize.STANDARD;
    }
    return size;
  }

  /**
   * Stores the ad, rebuilds its view for the last known size and reports the outcome; it is called
   * with null when loading is refused.
   */
  private void a(ad ad) {
    this.f = ad;
    f();
    g();
  }

  /**
   * Resolves a measure spec against a wanted size: EXACTLY uses the spec's size, AT_MOST uses the
   * smaller of the two, and UNSPECIFIED keeps the wanted size. Example: AT_MOST 400 with a wanted
   * size of 480 gives 400.
   */
  private static int b(int spec, int wanted) {
    int size = View.MeasureSpec.getSize(spec);
    switch (View.MeasureSpec.getMode(spec)) {
      case View.MeasureSpec.EXACTLY:
        wanted = size;
        break;
      case View.MeasureSpec.AT_MOST:
        wanted = Math.min(size, wanted);
        break;
      case View.MeasureSpec.UNSPECIFIED:
    }
    return wanted;
  }

  private void e() {
    int newWidth = a.e();
    int newHeight = a.f();
    // Rebuilding only on a real size change avoids replacing the view on every layout pass.
    if (h != newWidth || i != newHeight) {
      h = newWidth;
      i = newHeight;
      f();
    }
  }

  private void f() {
    // The ad builds its view for the current width h and height i; a null ad or a null build
    // clears the host's view.
    g = f == null ? null : f.a(h, i);
    if (g == null) {
      a.a(null, null);
    } else {
      // With a holder, the view fills the host; without one, it gets exactly the measured size.
      if (b_3.b()) {
        a.a(g.a, new FrameLayout.LayoutParams(-1, -1));
      } else {
        a.a(g.a, new FrameLayout.LayoutParams(h, i));
      }
    }
  }

  private void g() {
    h();
    // Clearing c after reporting lets the next d() call report again.
    b_3.a(f != null);
    c = false;
  }

  private void h() {
    // The d flag makes this fire at most once, because nothing resets it.
    if (!d && f != null && g != null && a.c() && !a.b()) {
      d = true;
      ap.a(g.b_3);
    }
  }

  @Override
  public final void a() {
    // After the first load has started, only h() is retried; before that, loading starts once the
    // host's c() or b() is true.
    if (e) {
      h();
    } else {
      if (a.c() || a.b()) {
        d();
      }
    }
  }

  @Override
  public final void a(int widthMeasureSpec, int heightMeasureSpec) {
    if (!b_3.b()) {
      final int minWidth;
      final int minHeight;
      Context context = a.a();
      // The size from b_3.j() picks the wanted width and the size from b_3.k() picks the wanted
      // height. MATCH_PARENT asks for ten times v.b(480.0F), so under AT_MOST it takes the whole
      // available space. The results then become EXACTLY specs.
      switch (a(context, b_3.j())) {
        case STANDARD:
          minWidth = com.appbrain.c.v.b(320.0F);
          break;
        case LARGE:
          minWidth = com.appbrain.c.v.b(480.0F);
          break;
          case MATCH_PARENT:
            minWidth = 10 * com.appbrain.c.v.b(480.0F);
            break;
          default:
            com.appbrain.c.ah.b(false, "Non resolved banner size: " + b_3.j());
            minWidth = com.appbrain.c.v.b(320.0F);
      }
      widthMeasureSpec = b(widthMeasureSpec, minWidth);
      switch (a(context, b_3.k())) {
        case STANDARD:
          minHeight = com.appbrain.c.v.b(50.0F);
          break;
        case LARGE:
          minHeight = com.appbrain.c.v.b(90.0F);
          break;
          case MATCH_PARENT:
            minHeight = 10 * com.appbrain.c.v.b(90.0F);
            break;
          default:
            com.appbrain.c.ah.b(false, "Non resolved banner size: " + b_3.k());
            minHeight = com.appbrain.c.v.b(50.0F);
      }
      heightMeasureSpec = b(heightMeasureSpec, minHeight);
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY);
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY);
    }
    a.a(widthMeasureSpec, heightMeasureSpec);
    if (a.b()) {
      e();
    } else {
      a.a(j);
    }
  }

  @Override
  public final void b() {
    if (g != null) {
      g.a();
    }
  }

  @Override
  public final void c() {
    if (g != null) {
      g.b();
    }
  }

  @Override
  public final void d() {
    // c guards against starting a second load or report while one is in progress.
    if (c) {
      return;
    }
    c = true;
    // Once the first load has started, later calls only report the current ad again.
    if (e) {
      g();
      return;
    }
    e = true;
    com.appbrain.c.t loadFirstAd = new com.appbrain.c.t() {
      @Override
      public final void accept(Object obj) {
        boolean allow = (Boolean) obj;
        if (allow) {
          // The new path is taken when a holder is set, or by chance at the rate read for "nbp"
          // (0.05 when unset), but never when the host's b() is true.
          boolean useNewBanner = !ae.this.a.b()
              && (ae.this.b_3.b() || v.a_2.a.a("nbp", 0.05) > Math.random());
          Context context = ae.this.a.a();
          // The context is passed through w.a on every path except the new path with a holder.
          if (!useNewBanner || !ae.this.b_3.b()) {
            context = w.a(context);
          }
          if (useNewBanner) {
            bq.a(context, ae.this.b_3, ae.this.k);
          } else {
            ad fetchedAd = bh.a(context, ae.this.b_3);
            ae.this.a(fetchedAd);
          }
        } else {
          ae.this.a(null);
        }
      }
    };
    // Loading is allowed straight away when the host's b() is true, when a holder is set, or when
    // r.a().e() is true; otherwise the sampling check below decides.
    if (a.b() || b_3.b() || r.a().e()) {
      loadFirstAd.accept(Boolean.TRUE);
    } else {
      if (Build.VERSION.SDK_INT >= 10
          && ((Integer) com.appbrain.c.w.b().a()).intValue() != -1) {
        new com.appbrain.c.aj(){
          @Override
          protected final Object a() {
            return com.appbrain.c.b.a().b();
          }

          @Override
          protected final void a(Object result) {
            // Loads only when the background result is at least 5000 and a random draw falls under
            // the sample rate, which is clamped to 0..1. Example: a rate of 1.7 becomes 1, so any
            // result of 5000 or more loads.
            int physicalMemory = (Integer) result;
            double sampleRate;
            if (ae.this.b_3.l()) {
              sampleRate = v.a_2.a.a("bmedsample", 1.0);
            } else {
              sampleRate = v.a_2.a.a("bsample", 1.0);
            }
            sampleRate = Math.max(0, Math.min(1, sampleRate));
            loadFirstAd.accept(physicalMemory >= 5000 && Math.random() < sampleRate);
          }
        }.a(new Void[0]);
      } else {
        // Without the background check the load is refused, and a(null) reports that no ad was
        // found.
        loadFirstAd.accept(Boolean.FALSE);
      }
    }
  }
}

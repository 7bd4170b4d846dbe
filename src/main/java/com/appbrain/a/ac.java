/*
 * Holds the display settings for one banner: design, title, button and colour indexes, an ad id,
 * two banner sizes, a flag with a keyword, an optional holder and a listener. The nested a_2
 * builder collects these values from XML attributes or from setter calls, clamping each index into
 * the range of its table, and its a() method copies them into an immutable ac. The outer class
 * forwards click and ad-result events to the listener and exposes each value through a getter.
 */
package com.appbrain.a;

import android.util.AttributeSet;
import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

public final class ac {
  private final b b;
  private final BannerListener a;
  private final int c;
  private final int d;
  private final int e;
  private final int f;
  private final int g;
  private final AdId h;
  private final AppBrainBanner.BannerSize i;
  private final AppBrainBanner.BannerSize j;
  private final boolean k;
  private final String l;

  private ac(a_2 builder) {
    a = builder.a;
    b = builder.b;
    c = builder.c;
    d = builder.d;
    e = builder.e;
    f = builder.f;
    g = builder.g;
    h = builder.h;
    i = builder.i;
    j = builder.j;
    k = builder.k;
    l = builder.l;
  }

  /**
   * An out-of-range value falls back to 0 instead of throwing; with a length of 4, an index of 7
   * or of -2 both become 0.
   */
  private static int checkIndex(int index, int length) {
    return index < 0 || index >= length ? 0 : index;
  }

  /**
   * Reads an integer attribute from the library's XML namespace. A missing attribute, read as -1,
   * gives 0 when a holder is used and com.appbrain.c.al.a(length) otherwise. Any other value
   * outside 0 to length - 1 becomes 0, so an explicit -1 in the XML is treated the same as a
   * missing attribute.
   */
  private static int readIndexAttribute(AttributeSet attrs, boolean withAdHolder, String attr,
      int length) {
    int value = attrs.getAttributeIntValue(
        "http://schemas.android.com/apk/lib/com.appbrain", attr, -1);
    if (value == -1) {
      return withAdHolder ? 0 : com.appbrain.c.al.a(length);
    } else {
      return value < 0 || value >= length ? 0 : value;
    }
  }

  /**
   * Listener exceptions are caught and printed, so a listener that throws cannot break the banner
   * code that reports the event.
   */
  public final void a() {
    if (a != null) {
      try {
        a.onClick();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reports whether a request ended with an ad, under the same exception guard as the click
   * callback.
   */
  public final void a(boolean adFound) {
    if (a != null) {
      try {
        a.onAdRequestDone(adFound);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public final boolean b() {
    return b != null;
  }

  public final b c() {
    return b;
  }

  public final int d() {
    return c;
  }

  public final int e() {
    return d;
  }

  public final int f() {
    return e;
  }

  public final int g() {
    return f;
  }

  public final int h() {
    return g;
  }

  public final AdId i() {
    return h;
  }

  public final AppBrainBanner.BannerSize j() {
    return i;
  }

  public final AppBrainBanner.BannerSize k() {
    return j;
  }

  public final boolean l() {
    return k;
  }

  public final String m() {
    return l;
  }

  /**
   * Mutable builder: each call to a() creates a new ac from the current values, so the builder can
   * be reused after building. Both sizes start as RESPONSIVE.
   */
  public static final class a_2 {
    private b b;
    /**
     * Volatile, so a listener set on one thread is seen when b() reads it on another thread.
     */
    private volatile BannerListener a;
    private int c;
    private int d;
    private int e;
    private int f;
    private int g;
    private AdId h;
    private AppBrainBanner.BannerSize i = AppBrainBanner.BannerSize.RESPONSIVE;
    private AppBrainBanner.BannerSize j = AppBrainBanner.BannerSize.RESPONSIVE;
    private boolean k;
    private String l;

    public a_2() {
    }

    public final ac a() {
      return new ac(this);
    }

    public final void a(int title) {
      c = ac.checkIndex(title, bh.a.length);
    }

    /**
     * With attributes present, appDesign is read raw and not clamped, while the other four indexes
     * go through readIndexAttribute. Without attributes, appDesign becomes -1 and, when no holder
     * is used, the four indexes come from com.appbrain.c.al.a. The adid attribute is only read
     * when no holder is used.
     */
    public final void a(AttributeSet attrs, boolean withAdHolder) {
      if (attrs != null) {
        g = attrs.getAttributeIntValue(
            "http://schemas.android.com/apk/lib/com.appbrain", "appDesign", -1);
        e = ac.readIndexAttribute(attrs, withAdHolder, "colors", ag.a.length);
        c = ac.readIndexAttribute(attrs, withAdHolder, "title", bh.a.length);
        d = ac.readIndexAttribute(attrs, withAdHolder, "button", bh.b.length);
        f = ac.readIndexAttribute(attrs, withAdHolder, "design", ag.b_3.length);
        if (!withAdHolder) {
          String txt =
              attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.appbrain",
                  "adid");
          if (txt != null) {
            a(AdId.parse(txt));
          }
        }
      } else {
        g = -1;
        if (!withAdHolder) {
          e = com.appbrain.c.al.a(ag.a.length);
          c = com.appbrain.c.al.a(bh.a.length);
          d = com.appbrain.c.al.a(bh.b.length);
          f = com.appbrain.c.al.a(ag.b_3.length);
        }
      }
    }

    /**
     * A non-null id that is not a banner id is reported, logged as an error and replaced by null,
     * so an ac never carries a non-banner id.
     */
    public final void a(AdId adId) {
      if (adId != null && !adId.isBannerId()) {
        String msg = "Ad id '" + adId + "' is not a banner id. Using no ad id instead.";
        com.appbrain.c.ah.a(msg);
        Log.println(Log.ERROR, "AppBrain", msg);
        this.h = null;
      } else {
        this.h = adId;
      }
    }

    public final void a(AppBrainBanner.BannerSize min, AppBrainBanner.BannerSize max) {
      i = min;
      j = max;
    }

    public final void a(BannerListener listener) {
      this.a = listener;
    }

    public final void a(b adHolder) {
      this.b = adHolder;
    }

    public final void a(boolean enabled, String keyword) {
      this.k = enabled;
      this.l = keyword;
    }

    public final BannerListener b() {
      return a;
    }

    public final void b(int button) {
      d = ac.checkIndex(button, bh.b.length);
    }

    public final void c(int colors) {
      e = ac.checkIndex(colors, ag.a.length);
    }

    public final void d(int design) {
      f = ac.checkIndex(design, ag.b_3.length);
    }

    public final void e(int design) {
      // Clamped against a fixed length of 4, so only 0 to 3 are kept; unlike the XML path, -1 here
      // also becomes 0.
      g = ac.checkIndex(design, 4);
    }
  }

  /**
   * Base class for holders passed to a_2; it keeps the com.appbrain.i.c.p given at construction,
   * and ac.b() reports whether a holder was set.
   */
  public abstract static class b extends ag.n {
    private final com.appbrain.i.c.p a;

    public b(com.appbrain.i.c.p holder) {
      this.a = holder;
    }

    public final com.appbrain.i.c.p a() {
      return a;
    }
  }
}

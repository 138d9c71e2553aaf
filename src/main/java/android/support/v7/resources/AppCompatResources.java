/*
 * Resolves color state lists and drawables for a context. On API 23 and above, color lookups go
 * straight to the platform. Below that, getColorStateList checks a per-context cache keyed by
 * resource id, then inflates the XML itself with ColorStateListInflater, caching the result with
 * the configuration it was built under. If neither works, it falls back to ContextCompat. The
 * cache is shared by all threads and guarded by cacheLock, and entries built under a different
 * configuration are dropped on lookup.
 */
package android.support.v7.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class AppCompatResources {
  private static final Object cacheLock = new Object();
  /**
   * Contexts are held weakly, so a context's entries can be collected along with it; WeakHashMap
   * is not synchronized, so every access goes through cacheLock.
   */
  private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache = new WeakHashMap(0);
  /**
   * Each thread gets one TypedValue that is reused across isColorResource calls instead of being
   * allocated each time.
   */
  private static final ThreadLocal<TypedValue> tlsTypedValue = new ThreadLocal();

  public static ColorStateList getColorStateList(Context context, int resId) {
    if (Build.VERSION.SDK_INT >= 23)
      return context.getColorStateList(resId);
    ColorStateList colorStateList = getCachedColorStateList(context, resId);
    if (colorStateList != null)
      return colorStateList;
    colorStateList = inflateColorStateList(context, resId);
    if (colorStateList != null) {
      addCachedColorStateList(context, resId, colorStateList);
      return colorStateList;
    }
    // Reached when the id is a plain color value or when inflation failed, leaving the lookup to
    // the support-library path.
    return android.support.v4.content.ContextCompat.getColorStateList(context, resId);
  }

  private static void addCachedColorStateList(Context context, int resId, ColorStateList colorStateList) {
    synchronized (cacheLock) {
      SparseArray entries = (SparseArray)colorStateListCache.get(context);
      if (entries == null) {
        entries = new SparseArray();
        colorStateListCache.put(context, entries);
      }
      // The current configuration is stored with the value so a later lookup can reject it after a
      // configuration change; a second add for the same id replaces the first.
      entries.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
      return;
    }
  }

  private static ColorStateList getCachedColorStateList(Context context, int resId) {
    synchronized (cacheLock) {
      SparseArray entries = (SparseArray)colorStateListCache.get(context);
      if ((entries != null) && (entries.size() > 0)) {
        ColorStateListCacheEntry entry = (ColorStateListCacheEntry)entries.get(resId);
        // An entry whose stored configuration differs from the context's current one is removed,
        // and null is returned so the caller inflates again.
        if (entry != null)
          if (entry.configuration.equals(context.getResources().getConfiguration()))
            return entry.value;
          else
            entries.remove(resId);
      }
      return null;
    }
  }

  /**
   * Drawables go straight to the shared AppCompatDrawableManager; nothing is cached in this class.
   */
  public static Drawable getDrawable(Context context, int resId) {
    return AppCompatDrawableManager.get().getDrawable(context, resId);
  }

  private static TypedValue getTypedValue() {
    TypedValue typedValue = (TypedValue)tlsTypedValue.get();
    if (typedValue == null) {
      typedValue = new TypedValue();
      tlsTypedValue.set(typedValue);
    }
    return typedValue;
  }

  private static ColorStateList inflateColorStateList(Context context, int resId) {
    // A plain color value is not an XML selector, so null is returned and getColorStateList takes
    // its fallback path.
    if (isColorResource(context, resId))
      return null;
    Resources resources = context.getResources();
    XmlResourceParser parser = resources.getXml(resId);
    try {
      // The theme is passed so that theme attribute references in items can resolve; any parse
      // failure is logged and yields null, which also sends the caller to the fallback.
      return ColorStateListInflater.inflate(resources, parser, context.getTheme());
    } catch (Exception e) {
      Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
    }
    return null;
  }

  // true when the resource is a plain color value (types 28..31)
  private static boolean isColorResource(Context context, int resId) {
    Resources resources = context.getResources();
    TypedValue typedValue = getTypedValue();
    // Passing true follows references to the final value, so an id that points at another color
    // still reports a color type.
    resources.getValue(resId, typedValue, true);
    return (typedValue.type >= 28) && (typedValue.type <= 31);
  }
}

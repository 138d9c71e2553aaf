/*
 * Holds fixed int constants for the card view inset shadow, default elevation and default radius.
 */
package android.support.v7.cardview;

public final class CardViewDimens {
  public static final int cardview_compat_inset_shadow;
  public static final int cardview_default_elevation = 2131296624;
  public static final int cardview_default_radius = 2131296625;

  static {
    cardview_compat_inset_shadow = 2131296623;
  }
}

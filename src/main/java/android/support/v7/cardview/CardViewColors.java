/*
 * Holds four int constants for card view colors, covering the dark and light backgrounds and the
 * shadow start and end colors, each set once in the static initializer.
 */
package android.support.v7.cardview;

public final class CardViewColors {
  public static final int cardview_dark_background;
  public static final int cardview_light_background;
  public static final int cardview_shadow_end_color;
  public static final int cardview_shadow_start_color;

  static {
    cardview_dark_background = 2131624026;
    cardview_light_background = 2131624027;
    cardview_shadow_end_color = 2131624028;
    cardview_shadow_start_color = 2131624029;
  }
}

/*
 * Holds fixed int constants for the base, default, dark and light card view styles.
 */
package android.support.v7.cardview;

public final class CardViewStyles {
  public static final int Base_CardView = 2131361957;
  public static final int CardView;
  public static final int CardView_Dark = 2131362006;
  public static final int CardView_Light = 2131362007;

  static {
    CardView = 2131361941;
  }
}

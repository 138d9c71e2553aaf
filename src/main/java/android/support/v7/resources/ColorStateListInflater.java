/*
 * Builds a ColorStateList from a selector XML resource. inflate moves the parser to the first
 * start tag, parseSelector requires that tag to be a selector, and parseItems turns each direct
 * item child into a state spec and an alpha-adjusted color. These are collected in growing
 * parallel arrays that are copied to exact size at the end. Attributes are read through the theme
 * when one is given.
 */
package android.support.v7.resources;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ColorStateListInflater {
  public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme)
    throws XmlPullParserException, IOException {
    AttributeSet attrs = Xml.asAttributeSet(parser);
    int type;
    // Event type 2 is a start tag and 1 is the end of the document, so this skips the prologue and
    // whitespace until the root element or the end is reached.
    do
      type = parser.next();
    while ((type != 2) && (type != 1));
    if (type != 2)
      throw new XmlPullParserException("No start tag found");
    return parseSelector(resources, parser, attrs, theme);
  }

  private static ColorStateList parseItems(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
    throws XmlPullParserException, IOException {
    // Only elements exactly one level below the selector count as items; deeper elements are
    // skipped, and an end tag above this depth closes the selector.
    int innerDepth = parser.getDepth() + 1;
    // Both arrays are replaced by the results of ArrayUtils.append, and listSize, not the array
    // length, counts the filled entries.
    int[][] stateSpecList = new int[20][];
    int[] colorList = new int[stateSpecList.length];
    int listSize = 0;
    while (true) {
      int type = parser.next();
      if (type == 1)
        break;
      int depth = parser.getDepth();
      // Type 3 is an end tag; together with the depth test it stops at the selector's own closing
      // tag.
      if ((depth < innerDepth) && (type == 3))
        break;
      if ((type != 2) || (depth > innerDepth) || (!parser.getName().equals("item")))
        continue;
      TypedArray array = obtainAttributes(resources, theme, attrs, R.styleable.ColorStateListItem);
      // -65281 (magenta) is used when the item has no color
      int baseColor = array.getColor(R.styleable.ColorStateListItem_android_color, -65281);
      float alphaMod = 1.0F;
      // The framework android:alpha takes priority over the app alpha attribute; with neither
      // present, the multiplier stays 1.0 and the color keeps its own alpha.
      if (array.hasValue(R.styleable.ColorStateListItem_android_alpha))
        alphaMod = array.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0F);
      else if (array.hasValue(R.styleable.ColorStateListItem_alpha))
        alphaMod = array.getFloat(R.styleable.ColorStateListItem_alpha, 1.0F);
      // The styled values are already copied out, so the array is recycled before the raw
      // attributes are walked.
      array.recycle();
      int stateCount = 0;
      int attributeCount = attrs.getAttributeCount();
      int[] stateSpec = new int[attributeCount];
      // Every attribute except color and the two alpha attributes is treated as a state, so
      // state_pressed=true adds its id and state_enabled=false adds the negated id.
      for (int index = 0; index < attributeCount; index++) {
        int stateResId = attrs.getAttributeNameResource(index);
        if ((stateResId != android.R.attr.color) && (stateResId != android.R.attr.alpha) && (stateResId != R.attr.alpha)) {
          // states set to false are stored negated
          stateSpec[stateCount++] = attrs.getAttributeBooleanValue(index, false) ? stateResId : -stateResId;
        }
      }
      // Copies the first stateCount entries into an array of exactly that length; an item with no
      // state attributes gets an empty spec, which matches any state.
      int[] trimmedSpec = StateSet.trimStateSet(stateSpec, stateCount);
      // Example: a base color of 0x80FF0000 (alpha 128) with alphaMod 0.5 gives round(64.0) = 64,
      // so the item color becomes 0x40FF0000.
      int color = modulateAlpha(baseColor, alphaMod);
      if ((listSize != 0) && (trimmedSpec.length == 0)) {}
      stateSpecList = ArrayUtils.append(stateSpecList, listSize, trimmedSpec);
      colorList = ArrayUtils.append(colorList, listSize, color);
      listSize++;
    }
    // The arrays are copied to exact size; a selector with no items yields a list with zero
    // entries.
    int[] colors = new int[listSize];
    int[][] stateSpecs = new int[listSize][];
    System.arraycopy(colorList, 0, colors, 0, listSize);
    System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
    return new ColorStateList(stateSpecs, colors);
  }

  private static ColorStateList parseSelector(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
    throws XmlPullParserException, IOException {
    String name = parser.getName();
    if (!name.equals("selector"))
      throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    return parseItems(resources, parser, attrs, theme);
  }

  private static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] styleable) {
    // Without a theme, attributes are read from plain resources, so theme attribute references are
    // not resolved.
    if (theme == null)
      return resources.obtainAttributes(attrs, styleable);
    return theme.obtainStyledAttributes(attrs, styleable, 0, 0);
  }

  private static int modulateAlpha(int color, float alphaMod) {
    // The new alpha is the old alpha times the multiplier, rounded to the nearest int; the red,
    // green and blue channels are kept.
    return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaMod));
  }
}

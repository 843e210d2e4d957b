package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.galreria.ultimatechallenge.pushups.R;

import n.b1_2;

/**
 * A text view that applies the line height from its text appearance when the theme enables it.
 */
public final class LineHeightTextView extends b1_2 {
  /**
   * Returns the first non-negative dimension found among the given attributes, resolving theme
   * attribute references, or -1 if none is set.
   */
  public static int resolveDimensionAttr(Context context, TypedArray typedArray,
      int... attributes) {
    // Attributes are tried in the order given, and the loop stops at the first one that yields a
    // non-negative size, so earlier attributes win.
    int result = -1;
    for (int i = 0; i < attributes.length && result < 0; i++) {
      final int attribute = attributes[i];
      final TypedValue value = new TypedValue();
      if (typedArray.getValue(attribute, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
        // The value points to a theme attribute; resolve it against the current theme.
        final TypedArray subTypedArray =
            context.getTheme().obtainStyledAttributes(new int[]{value.data});
        // A -1 default means a theme reference that resolves to nothing counts as unset, and the
        // next attribute is tried.
        result = subTypedArray.getDimensionPixelSize(0, -1);
        subTypedArray.recycle();
      } else {
        result = typedArray.getDimensionPixelSize(attribute, -1);
      }
    }
    return result;
  }

  @Override
  public final void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);

    // The default of true applies the line height unless the theme turns it off; when skipped,
    // only the appearance set by super applies.
    if (!qa.a_2.L(context, R.attr.textAppearanceLineHeightEnabled, true)) {
      return;
    }

    // Read the line height from the applied text appearance style.
    final TypedArray textAppearance = context.getTheme()
        .obtainStyledAttributes(resId, d9.a_2.s);
    // Index 2 is tried before index 4 in the d9.a_2.s array.
    final int lineHeight = resolveDimensionAttr(getContext(), textAppearance, 2, 4);
    textAppearance.recycle();

    // If one of the values was set, attempt to set it.
    if (lineHeight >= 0) {
      setLineHeight(lineHeight);
    }
  }

  public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }
}

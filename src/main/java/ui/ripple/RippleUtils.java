/*
 * Turns a caller's ColorStateList into ripple colors, or checks it, by matching it against the
 * shared state arrays declared below; null input yields transparent color 0 rather than failing.
 */
package ui.ripple;

import color.ColorUtil;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public abstract class RippleUtils {
  // android.R.attr.state_pressed
  public static final int[] statePressed = new int[] {16842919};
  // android.R.attr.state_selected, android.R.attr.state_pressed
  public static final int[] stateSelectedPressed = new int[] {16842913, 16842919};
  // android.R.attr.state_selected
  public static final int[] stateSelected = new int[] {16842913};
  // android.R.attr.state_enabled, android.R.attr.state_pressed
  public static final int[] stateEnabledPressed = new int[] {16842910, 16842919};
  public static final String logTag = RippleUtils.class.getSimpleName();

  // Builds a selected/default ripple color list with doubled alpha (capped at 255).
  public static ColorStateList buildRippleColor(ColorStateList list) {
    int pressedColor = 0;
    int selectedPressedColor;
    if (list != null) {
      // Without a selected-and-pressed entry this falls back to the default color; null input
      // leaves 0, so the selected entry ends up fully transparent.
      selectedPressedColor = list.getColorForState(stateSelectedPressed, list.getDefaultColor());
    } else {
      selectedPressedColor = 0;
    }

    // Example: alpha 64 doubles to 128, while alpha 200 would give 400 and is capped at 255.
    int selectedColor = ColorUtil.withAlpha(selectedPressedColor, Math.min(Color.alpha(selectedPressedColor) * 2, 255));
    // Order matters because ColorStateList uses the first matching spec and StateSet.NOTHING
    // matches any state, so selected must come first.
    int[][] stateContents = new int[][]{stateSelected, StateSet.NOTHING};
    if (list != null) {
      pressedColor = list.getColorForState(statePressed, list.getDefaultColor());
    }

    int[] colors = new int[]{selectedColor, ColorUtil.withAlpha(pressedColor, Math.min(Color.alpha(pressedColor) * 2, 255))};
    return new ColorStateList(stateContents, colors);
  }

  public static ColorStateList validateColor(ColorStateList list) {
    if (list != null) {
      if (Build.VERSION.SDK_INT <= 27 && Color.alpha(list.getDefaultColor()) == 0
          && Color.alpha(list.getColorForState(stateEnabledPressed, 0)) != 0) {
        Log.w(logTag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
      }
      return list;
    }
    // Null becomes a list of color 0 for every state.
    return ColorStateList.valueOf(0);
  }

  // True when the state set is enabled and also focused, pressed or hovered.
  public static boolean hasEnabledInteraction(int[] state) {
    boolean isEnabled = false;
    boolean isInteracting = false;

    // The position of each id does not matter, and an empty array returns false.
    for (int element : state) {
      if (element == 16842910) {
        isEnabled = true;
      } else if (element == 16842908 || element == 16842919 || element == 16843623) {
        isInteracting = true;
      }
    }

    return isEnabled && isInteracting;
  }
}

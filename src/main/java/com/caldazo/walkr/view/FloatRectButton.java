/*
 * Draws a pill-shaped floating button entirely through its background: a three-layer LayerDrawable
 * stacks a shadow layer, a state-dependent colored rounded rectangle and the icon. The view's size
 * comes only from cornerRadius, extraWidth and the shadow parameters, and onMeasure reports that
 * size whatever the parent allows. Setting an image rebuilds the whole background instead of
 * handing the drawable to ImageButton. Both inner drawable classes read the outer fields when they
 * compute bounds, so those fields must be set before updateBackground runs.
 */
package com.caldazo.walkr.view;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

public class FloatRectButton extends ImageButton {
  private int normalColor;
  private int pressedColor;
  private int disabledColor;
  private int cornerRadius;
  private Drawable iconDrawable;

  private int defaultIconSize;

  // Shadow params
  private int shadowRadius;
  /**
   * Shadow offsets may be negative; only their absolute values add to the room reserved around the
   * button.
   */
  private int shadowDx;
  private int shadowDy;
  private int shadowColor;

  /**
   * Extra horizontal space added between the rounded ends of the button.
   */
  private int extraWidth;

  /**
   * Offsets of the button shape from the view's edges, applied on both sides by the shadow layer,
   * the colored shape and the icon layer.
   */
  private int insetY;
  private int insetX;

  /**
   * Shared by every instance; painting with it erases pixels to fully transparent.
   */
  private static final Xfermode clearXfermode =
      new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

  protected FloatRectButton() {
    super(null);
  }

  /**
   * Eight radii, an x and y pair per corner, round all four corners alike; no bounds are set here
   * because the shape positions itself at draw time.
   */
  private Drawable createColorDrawable(int color) {
    final float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
    InsetShapeDrawable drawable = new InsetShapeDrawable(rr);
    drawable.getPaint().setColor(color);
    return drawable;
  }

  /**
   * Example: cornerRadius 20, extraWidth 40, shadowRadius 4 and shadowDx -2 give shadowX 6 and a
   * width of 40 + 40 + 12 = 92 pixels.
   */
  private int getViewWidth() {
    return cornerRadius * 2 + extraWidth + getShadowX() * 2;
  }

  /**
   * No extraWidth vertically: one corner diameter plus shadow room above and below, e.g. 2*20 +
   * 2*7 = 54 with shadowRadius 4 and shadowDy 3.
   */
  private int getViewHeight() {
    return cornerRadius * 2 + getShadowY() * 2;
  }

  /**
   * Layers run bottom to top as shadow, colored state shape, icon; setLayerInset below relies on
   * the icon being index 2.
   */
  private void updateBackground() {
    LayerDrawable layerDrawable =
        new LayerDrawable(new Drawable[]{new RoundRectDrawable(), createStateBackground(),
            getIconDrawable()});

    // The transparent placeholder reports no intrinsic size (-1), so iconSize stays non-positive
    // and defaultIconSize is used instead.
    int iconSize = -1;
    if (getIconDrawable() != null) {
      iconSize = Math.max(getIconDrawable().getIntrinsicWidth(),
          getIconDrawable().getIntrinsicHeight());
    }
    // Centers the icon within the corner diameter: cornerRadius 28 and a 24-pixel icon give 28 -
    // 12 = 16 on every side, added to insetX and insetY.
    int inset = cornerRadius - (iconSize > 0 ? iconSize : defaultIconSize) / 2;
    layerDrawable.setLayerInset(2, insetX + inset, insetY + inset, insetX + inset, insetY + inset);
    setBackgroundDrawable(layerDrawable);
  }

  /**
   * StateListDrawable picks the first matching entry, so disabled beats pressed, and the empty
   * state set, which matches anything, has to come last.
   */
  private Drawable createStateBackground() {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{-android.R.attr.state_enabled},
        createColorDrawable(disabledColor));
    drawable.addState(new int[]{android.R.attr.state_pressed},
        createColorDrawable(pressedColor));
    drawable.addState(new int[]{},
        createColorDrawable(normalColor));
    return drawable;
  }

  /**
   * Never returns null, because the result is always passed to LayerDrawable as a layer.
   */
  private Drawable getIconDrawable() {
    return iconDrawable != null ? iconDrawable : new ColorDrawable(Color.TRANSPARENT);
  }

  private int getShadowX() {
    return shadowRadius + Math.abs(shadowDx);
  }

  private int getShadowY() {
    return shadowRadius + Math.abs(shadowDy);
  }

  /**
   * Both measure specs are ignored.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getViewWidth(), getViewHeight());
  }

  /**
   * The image is not passed to ImageButton; it only becomes the top background layer, and passing
   * the same reference again skips the rebuild.
   */
  @Override public void setImageDrawable(Drawable drawable) {
    if (iconDrawable != drawable) {
      iconDrawable = drawable;
      updateBackground();
    }
  }

  @Override public void setImageResource(int resId) {
    Drawable drawable = getResources().getDrawable(resId);
    if (drawable != iconDrawable) {
      iconDrawable = drawable;
      updateBackground();
    }
  }

  /**
   * Paints only the shadow: it fills the rounded rectangle with a shadow layer, then erases that
   * same shape with the clear paint, leaving the shadow outside it for the colored layer above to
   * sit on.
   */
  private class RoundRectDrawable extends Drawable {
    private Paint fillPaint;
    private Paint clearPaint;
    private RectF bounds;

    private RoundRectDrawable() {
      fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      bounds = new RectF();
      init();
    }

    /**
     * The software layer is set on the button itself so the shadow layer on fillPaint is drawn;
     * bounds are computed once here, so later changes to the size fields do not reach this
     * drawable.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void init() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setColor(normalColor);
      clearPaint.setXfermode(clearXfermode);

      // The shadow is left off in the layout editor preview.
      if (!isInEditMode()) {
        fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
      }

      bounds = new RectF(insetX, insetY, getViewWidth() - insetX, getViewHeight() - insetY);
    }

    @Override public void draw(Canvas canvas) {
      canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
      canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, clearPaint);
    }

    @Override public void setAlpha(int alpha) {
    }

    @Override public void setColorFilter(ColorFilter cf) {
    }

    @Override public int getOpacity() {
      return PixelFormat.UNKNOWN;
    }
  }

  /**
   * Ignores the bounds LayerDrawable assigns and resets them on every draw to the inset button
   * area, so the colored shape lines up with the shadow rectangle.
   */
  private class InsetShapeDrawable extends ShapeDrawable {
    private InsetShapeDrawable(Shape s) {
      super(s);
    }

    @Override public void draw(Canvas canvas) {
      setBounds(insetX, insetY, getViewWidth() - insetX, getViewHeight() - insetY);
      super.draw(canvas);
    }
  }
}

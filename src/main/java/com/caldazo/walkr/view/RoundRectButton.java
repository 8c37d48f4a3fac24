/*
 * Builds a rounded-rectangle button as a RelativeLayout whose optional icon and text children are
 * created once from XML attributes and centered over a state-dependent colored background. The
 * constructor fixes a 3dp corner radius before attributes are read, because the background shapes
 * are built from it. setIcon and setText only update children created at inflation; without the
 * matching attribute they do nothing.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.walkr.AppResources;
import com.caldazo.walkr.util.DensityUtil;

public class RoundRectButton extends RelativeLayout {
  private int cornerRadius;
  private ImageView iconView;
  private TextView textView;

  public RoundRectButton(Context context) {
    this(context, null);
  }

  public RoundRectButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    cornerRadius = DensityUtil.dpToPx(3.0F, getContext());
    initAttributes(context, attrs);
  }

  /**
   * Eight equal radii give an x and y per corner; the inner rectangle is sized from the view's
   * current width and height and reuses the same radii.
   */
  private Drawable createColorDrawable(int color) {
    float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    RectF rectF = new RectF(0, 0, getWidth(), getHeight());
    RoundRectShape rr = new RoundRectShape(outerRadius, rectF, outerRadius);
    ShapeDrawable drawable = new ShapeDrawable(rr);
    drawable.getPaint().setColor(color);
    return drawable;
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // Each color falls back to a fixed ARGB default when its attribute is absent; every value is
    // read before recycle, after which the array must not be used.
    TypedArray styled = context.obtainStyledAttributes(attrs, AppResources.styleable.RoundRectButton);
    int normalColor = styled.getColor(AppResources.styleable.RoundRectButton_bg_color_normal, 0xFF0F9D58);
    int pressedColor = styled.getColor(AppResources.styleable.RoundRectButton_bg_color_pressed, 0xFF0D864B);
    int disabledColor = styled.getColor(AppResources.styleable.RoundRectButton_bg_color_disabled, 0xFFAAAAAA);
    int textColor = styled.getColor(AppResources.styleable.RoundRectButton_text_color, 0xFFFFFFFF);
    int iconId = styled.getResourceId(AppResources.styleable.RoundRectButton_icon_id, 0);
    // A pixel size, applied below with COMPLEX_UNIT_PX so it is not scaled a second time.
    int textSize = styled.getDimensionPixelOffset(AppResources.styleable.RoundRectButton_text_size, getResources().getDimensionPixelOffset(AppResources.dimen.text_size_normal));
    String text = styled.getString(AppResources.styleable.RoundRectButton_text);
    styled.recycle();

    // One params object is shared by both children, so icon and text are both centered on the same
    // point.
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    if (iconId != 0) {
      // The child is also given the button's own attribute set.
      iconView = new ImageView(context, attrs);
      iconView.setImageResource(iconId);
      addView(iconView, layoutParams);
    }
    // Empty or missing text leaves textView null, which turns both setText methods into no-ops.
    if (!TextUtils.isEmpty(text)) {
      textView = new TextView(context, attrs);
      textView.setTextColor(textColor);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      textView.setText(text);
      addView(textView, layoutParams);
    }

    // First matching state wins: disabled is checked before pressed, and the empty set catches
    // every other state, so it must be last.
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{-android.R.attr.state_enabled},
        createColorDrawable(disabledColor));
    drawable.addState(new int[]{android.R.attr.state_pressed},
        createColorDrawable(pressedColor));
    drawable.addState(new int[]{},
        createColorDrawable(normalColor));
    setBackgroundDrawable(drawable);
    // A layout is not clickable by default; without this it would not take the pressed state and
    // the pressed color would never show.
    setClickable(true);
  }

  /**
   * Has no effect unless an icon attribute was given at inflation.
   */
  public void setIcon(int iconId) {
    if (iconView != null) {
      iconView.setImageResource(iconId);
    }
  }

  public void setText(int resId) {
    if (textView != null) {
      textView.setText(resId);
    }
  }

  public void setText(String text) {
    if (textView != null) {
      textView.setText(text);
    }
  }
}

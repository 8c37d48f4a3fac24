/*
 * Renders a round image button whose background layers a shadowed circle under an oval that
 * changes color when pressed or disabled. Its size is the circle radius plus the shadow's blur and
 * offset on each side, and the oval is inset by that margin so the shadow shows around it. Colors
 * come from a palette index or a custom color. The whole background is rebuilt on theme or color
 * changes, new images and setColor calls.
 */
package com.caldazo.walkr.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import lib.common.widget.Colors;
import lib.common.widget.Dimens;
import lib.common.widget.FloatButtonStyleable;
import lib.common.widget.util.ColorPalette;

public class ThemeFloatButton extends AppCompatImageButton implements ThemeManager.ThemeListener {
    private Drawable imageDrawable;
    private int circleRadius;
    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int colorIndex;
    // -1024 means no custom color is set
    private int customColor = -1024;

    public ThemeFloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        initAttributes(context, attrs);
    }

    /**
     * -1 is what initAttributes stores when no shadow color attribute is given, and it selects the
     * shared shadow color resource.
     */
    private int getShadowColor() {
        return shadowColor != -1 ? shadowColor : getContext().getResources().getColor(Colors.shadowColor);
    }

    /**
     * The shadow reaches past the circle by its blur radius plus the absolute offset; for example,
     * blur 4 with dx -3 extends 7 pixels.
     */
    private int getShadowX() {
        return shadowRadius + Math.abs(shadowDx);
    }

    private int getShadowY() {
        return shadowRadius + Math.abs(shadowDy);
    }

    /**
     * Integer division happens before widening, so a width of 57 gives 28.0.
     */
    private float getCenterX() {
        return getMeasuredWidth() / 2;
    }

    private float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    /**
     * For example, radius 28, blur 4 and dy 2 give (28 + 6) * 2 = 68 pixels.
     */
    private int getDesiredHeight() {
        return (circleRadius + getShadowY()) * 2;
    }

    private int getDesiredWidth() {
        return (circleRadius + getShadowX()) * 2;
    }

    private Drawable createOvalDrawable(int color) {
        ShapeDrawable drawable = new InsetOvalDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * States are matched in insertion order and the empty set matches anything, so disabled wins
     * over pressed and the last entry covers the normal state.
     */
    private Drawable createStateDrawable() {

        StateListDrawable listDrawable = new StateListDrawable();

        int color = ColorPalette.getNormalColor(colorIndex);
        int colorD = ColorPalette.getPressedColor(colorIndex);

        // A custom color replaces both the normal and pressed colors, so pressing no longer
        // changes the look.
        if (customColor != -1024) {
            color = customColor;
            colorD = customColor;
        }
        listDrawable.addState(new int[]{-android.R.attr.state_enabled},
            createOvalDrawable(color));

        listDrawable.addState(new int[]{android.R.attr.state_pressed}, createOvalDrawable(colorD));
        listDrawable.addState(new int[]{}, createOvalDrawable(color));
        return listDrawable;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, FloatButtonStyleable.ThemeFloatButton);

        circleRadius = typedArray.getDimensionPixelSize(FloatButtonStyleable.circleRadius,
            context.getResources().getDimensionPixelOffset(Dimens.circleRadius));
        colorIndex =
            typedArray.getInteger(FloatButtonStyleable.colorIndex, 2);
        shadowColor = typedArray.getColor(FloatButtonStyleable.shadowColor, -1);
        shadowRadius = typedArray.getDimensionPixelSize(FloatButtonStyleable.shadowRadius,
            context.getResources().getDimensionPixelOffset(Dimens.shadowRadius));
        shadowDx = typedArray.getDimensionPixelSize(FloatButtonStyleable.shadowDx, 0);
        shadowDy = typedArray.getDimensionPixelSize(FloatButtonStyleable.shadowDy, 0);

        typedArray.recycle();
        // The background is built only after every field is read, because both layers copy shadow
        // and color values when they are created.
        refreshBackground();
    }

    @Override
    public void onThemeChanged(boolean dark) {
        refreshBackground();
    }

    @Override
    public void onColorChanged(String color) {
        refreshBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the button always asks for exactly its desired size.
        setMeasuredDimension(getDesiredWidth(), getDesiredHeight());
    }

    public void setColor(int color) {
        customColor = color;
        refreshBackground();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Setting the same drawable instance again skips the rebuild.
        if (imageDrawable != drawable) {
            imageDrawable = drawable;
            super.setImageDrawable(drawable);
            refreshBackground();
        }
    }

    @Override
    public void setImageResource(int imageResource) {
        // Resolves the resource itself and takes the same path as setImageDrawable, including the
        // background rebuild.
        Drawable d = getResources().getDrawable(imageResource);

        if (d != imageDrawable) {
            imageDrawable = d;
            super.setImageDrawable(d);
            refreshBackground();
        }
    }

    /**
     * Both layers are created anew each time because they capture colors and shadow values at
     * construction.
     */
    public void refreshBackground() {
        Drawable[] drawables = new Drawable[2];

        drawables[0] = new ShadowCircleDrawable();
        drawables[1] = createStateDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        setBackgroundDrawable(layerDrawable);
        requestLayout();
    }

    private class InsetOvalDrawable extends ShapeDrawable {
        private int insetX = shadowRadius + Math.abs(shadowDx);
        private int insetY = shadowRadius + Math.abs(shadowDy);

        private InsetOvalDrawable(Shape s) {
            super(s);
        }

        @Override
        public void draw(Canvas canvas) {
            // Bounds are reset on every draw, overriding those the LayerDrawable assigned, so the
            // oval fills the area inside the shadow margin; for example, 6 to 62 on a 68-pixel
            // button.
            setBounds(insetX, insetY, getDesiredWidth() - insetX, getDesiredHeight() - insetY);
            super.draw(canvas);
        }
    }

    private class ShadowCircleDrawable extends Drawable {
        private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        private ShadowCircleDrawable() {
            setupPaint();
        }

        @TargetApi(11)
        private void setupPaint() {
            // Shadow layers on shapes are drawn by hardware acceleration only from Android P, so
            // below it the whole button switches to a software layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            p.setStyle(Paint.Style.FILL);
            if (customColor != -1024) {
                p.setColor(customColor);
            } else {
                p.setColor(ColorPalette.getNormalColor(colorIndex));
            }
            p.setShadowLayer(shadowRadius, shadowDx, shadowDy, getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            // The circle is centered in the measured size, and the paint's shadow layer spreads
            // into the margin around it.
            canvas.drawCircle(getCenterX(), getCenterY(), circleRadius, p);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}

/*
 * Draws a circular button as a layered background: an optional shadow, a colored circle that
 * follows enabled and pressed state, and the icon inset to the circle's center. init reads colors
 * and sizes from XML over the dp defaults and builds the layers through updateBackground.
 * updateBackground runs again whenever the icon changes. onMeasure reports a fixed size made of
 * the circle plus a shadow margin on each side. The circle and shadow drawables position
 * themselves from those same sizes rather than from the bounds handed to them.
 */
package com.caldazo.walkr.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;

/**
 * FloatCircleButton
 * A round button with an optional drop shadow and a centered icon.
 */
public class FloatCircleButton extends ImageButton {
    /**
     * CLEAR mode erases whatever the paint covers; the shadow drawable uses it to punch out its
     * own circle.
     */
    private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private int normalColor;
    private int pressedColor;
    private int disabledColor;
    private int shadowColor;

    /**
     * Read by updateBackground and by InsetShapeDrawable's constructor, so a change only takes
     * effect on the next rebuild of the background.
     */
    boolean shadowEnabled = true;

    private Drawable imageDrawable;

    /**
     * Field initializers run after the ImageButton constructor, so getContext is available here;
     * init then replaces these defaults with any XML values.
     */
    private int circleRadius = DensityUtil.dpToPx(25, getContext());
    private int shadowRadius = DensityUtil.dpToPx(4, getContext());
    private int shadowXOffset = DensityUtil.dpToPx(1, getContext());
    private int shadowYOffset = DensityUtil.dpToPx(3, getContext());
    private int defaultIconSize = DensityUtil.dpToPx(24, getContext());

    public FloatCircleButton(Context context) {
        this(context, null);
    }

    public FloatCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private Drawable createCircleDrawable(int color) {
        InsetShapeDrawable normalDrawable = new InsetShapeDrawable(new OvalShape());
        normalDrawable.getPaint().setColor(color);
        return normalDrawable;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatCircleButton);
        // These fallback colors are used for any color attribute not set in XML.
        normalColor = typedArray.getColor(R.styleable.FloatCircleButton_color_normal, 0xFF0F9D58);
        pressedColor = typedArray.getColor(R.styleable.FloatCircleButton_color_pressed, 0xFF0D864B);
        disabledColor = typedArray.getColor(R.styleable.FloatCircleButton_color_disabled, 0xFFAAAAAA);
        shadowColor = typedArray.getColor(R.styleable.FloatCircleButton_color_shadow, 0x66000000);
        circleRadius = typedArray.getDimensionPixelSize(R.styleable.FloatCircleButton_circle_radius, circleRadius);
        shadowRadius = typedArray.getDimensionPixelSize(R.styleable.FloatCircleButton_shadow_radius, shadowRadius);
        shadowXOffset = typedArray.getDimensionPixelSize(R.styleable.FloatCircleButton_shadow_x_offset, shadowXOffset);
        shadowYOffset = typedArray.getDimensionPixelSize(R.styleable.FloatCircleButton_shadow_y_offset, shadowYOffset);

        typedArray.recycle();
        updateBackground();
    }

    /**
     * Size is the circle plus the shadow margin on each side: with the defaults, (25 + 4 + 1) * 2
     * = 60 dp wide and (25 + 4 + 3) * 2 = 64 dp tall.
     */
    private int getTotalWidth() {
        return (circleRadius + getShadowX()) * 2;
    }

    private int getTotalHeight() {
        return (circleRadius + getShadowY()) * 2;
    }

    private float getCenterX() {
        return getMeasuredWidth() / 2;
    }

    private float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    /**
     * Rebuilds every layer from the current fields. With a shadow the layers are shadow, circle
     * and icon, so the icon is index 2; without one it is index 1.
     */
    private void updateBackground() {
        LayerDrawable layerDrawable;
        if (shadowEnabled) {
            layerDrawable = new LayerDrawable(new Drawable[]{
                    new ShadowCircleDrawable(),
                    createBackgroundDrawable(),
                    getIconDrawable()
            });
        } else {
            layerDrawable = new LayerDrawable(new Drawable[]{
                    createBackgroundDrawable(),
                    getIconDrawable()
            });
        }
        // The transparent placeholder reports an intrinsic size of -1, so with no icon the default
        // icon size is used.
        int size = -1;
        if (getIconDrawable() != null) {
            size = Math.max(getIconDrawable().getIntrinsicWidth(), getIconDrawable().getIntrinsicHeight());
        }
        // inset that centers the icon inside the circle
        size = circleRadius - (size <= 0 ? defaultIconSize : size) / 2;
        // Example with the defaults and a 24 dp icon: the inset is 25 - 12 = 13, plus shadow
        // margins of 5 horizontally and 7 vertically. That leaves a 24 by 24 dp icon box in the 60
        // by 64 dp view.
        int shadowX = shadowEnabled ? shadowRadius + Math.abs(shadowXOffset) : 0;
        int shadowY = shadowEnabled ? shadowRadius + Math.abs(shadowYOffset) : 0;
        layerDrawable.setLayerInset(
                shadowEnabled ? 2 : 1,
                size + shadowX,
                size + shadowY,
                size + shadowX,
                size + shadowY
        );
        setBackgroundDrawable(layerDrawable);
    }

    /**
     * States are matched in order and the first match wins, so a disabled button shows
     * disabledColor even when pressed; the empty state set catches every other case.
     */
    private Drawable createBackgroundDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createCircleDrawable(disabledColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(pressedColor));
        stateListDrawable.addState(new int[]{}, createCircleDrawable(normalColor));
        return stateListDrawable;
    }

    private Drawable getIconDrawable() {
        return imageDrawable != null ? imageDrawable : new ColorDrawable(Color.TRANSPARENT);
    }

    private int getShadowX() {
        return shadowRadius + Math.abs(shadowXOffset);
    }

    private int getShadowY() {
        return shadowRadius + Math.abs(shadowYOffset);
    }

    /**
     * The incoming specs are ignored; the size depends only on the radius and shadow settings.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getTotalWidth(), getTotalHeight());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Rebuilds the background only for a different drawable; super is not called, so the icon
        // appears only as a background layer.
        if (imageDrawable != drawable) {
            imageDrawable = drawable;
            updateBackground();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // A drawable is loaded from the resource on each call and compared by reference with the
        // current one.
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != imageDrawable) {
            imageDrawable = drawable;
            updateBackground();
        }
    }

    /**
     * Draws the circle at a fixed inset inside the view's total size, resetting its bounds on
     * every draw so the bounds set by the LayerDrawable do not apply.
     */
    private class InsetShapeDrawable extends ShapeDrawable {
        private int insetX;
        private int insetY;

        private InsetShapeDrawable(Shape s) {
            super(s);
            insetX = shadowEnabled ? shadowRadius + Math.abs(shadowXOffset) : 0;
            insetY = shadowEnabled ? shadowRadius + Math.abs(shadowYOffset) : 0;
        }

        @Override
        public void draw(Canvas canvas) {
            setBounds(insetX, insetY, getTotalWidth() - insetX, getTotalHeight() - insetY);
            super.draw(canvas);
        }
    }

    private class ShadowCircleDrawable extends Drawable {
        private Paint fillPaint;
        private Paint clearPaint;

        private ShadowCircleDrawable() {
            super();
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            setupPaints();
        }

        /**
         * Runs during construction, so it also switches the whole button to a software layer.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void setupPaints() {
            // shadow layers need software rendering
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(normalColor);
            clearPaint.setXfermode(clearXfermode);

            // The shadow is skipped in the layout editor preview.
            if (!isInEditMode()) {
                fillPaint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, shadowColor);
            }
        }

        /**
         * The fill casts the shadow, then the same circle is cleared, leaving only the shadow
         * outside the radius for the circle layer above to cover.
         */
        @Override
        public void draw(Canvas canvas) {
            canvas.drawCircle(getCenterX(), getCenterY(), circleRadius, fillPaint);
            canvas.drawCircle(getCenterX(), getCenterY(), circleRadius, clearPaint);
        }

        /**
         * Opacity is reported as unknown, and alpha and color filter requests are ignored.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }
    }
}

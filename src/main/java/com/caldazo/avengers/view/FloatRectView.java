/*
 * Paints two rounded rectangles: an outer one in outerPaint filling the whole view, and an inner
 * one in innerPaint inset by padding on every side. Both start with ThemeColors values until
 * setColors replaces them. Radius and padding come from styled attributes and default to 0.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import drawable.ThemeColors;
import com.caldazo.avengers.R;

public class FloatRectView extends View {

    private int radius;
    private int padding;
    private Paint innerPaint;
    private Paint outerPaint;
    private RectF outerRect;
    private RectF innerRect;

    public FloatRectView(Context context) {
        this(context, null);
    }

    public FloatRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatRectView);
        radius = ta.getDimensionPixelOffset(R.styleable.FloatRectView_rect_radius, 0);
        padding = ta.getDimensionPixelOffset(R.styleable.FloatRectView_rect_padding, 0);
        ta.recycle();

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(ThemeColors.themeColor);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(ThemeColors.themeColorAlpha);
        outerRect = new RectF();
        innerRect = new RectF();
    }

    /**
     * Only the paints change; invalidate makes the new colors appear on the next draw.
     */
    public void setColors(int innerColor, int outerColor) {
        innerPaint.setColor(innerColor);
        outerPaint.setColor(outerColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both rectangles are refilled from the current size on every draw, so a size change needs
        // no separate handling.
        outerRect.left = 0;
        outerRect.top = 0;
        outerRect.right = getWidth();
        outerRect.bottom = getHeight();

        innerRect.left = padding;
        innerRect.top = padding;
        innerRect.right = getWidth() - padding;
        innerRect.bottom = getHeight() - padding;

        canvas.drawRoundRect(outerRect, radius, radius, outerPaint);
        // The inner corner radius is reduced by padding so the two outlines stay concentric;
        // radius 12 with padding 4 gives an inner radius of 8.
        canvas.drawRoundRect(innerRect, radius - padding, radius - padding, innerPaint);
    }

}

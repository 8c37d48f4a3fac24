/*
 * Fills the view with a vertical linear gradient of two or three colors, built lazily in onDraw
 * and cached in gradientPaint. Any input change clears the cache and invalidates, so the next draw
 * rebuilds it: size, theme, accent color or a color setter. With followsTheme set, the rebuild
 * takes the primary and secondary colors from ThemeManager.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ThemeGradientView extends View implements ThemeManager.ThemeListener {
    private int beginColor;
    private int middleColor;
    private int endColor;
    /**
     * The fraction of the height where the gradient begins; CLAMP fills the area above it with the
     * first color, so 0.25 on an 800-pixel view starts at y 200.
     */
    private Float middlePosition = 0f;
    private boolean hasMiddleColor;
    private boolean followsTheme;
    private Paint gradientPaint;

    public ThemeGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().addListener(this);
    }

    private void updateShader() {
        if (gradientPaint != null) {
            return;
        }
        // A gradient needs a nonzero size, so nothing is built before the first layout.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (followsTheme) {
            beginColor = ThemeManager.getInstance().getPrimaryColor();
            middleColor = ThemeManager.getInstance().getSecondaryColor();
            endColor = ThemeManager.getInstance().getPrimaryColor();
        }

        int color[];
        // With null positions the colors spread evenly, so a middle color lands halfway between
        // the start and the bottom.
        if (hasMiddleColor) {
            color = new int[]{beginColor, middleColor, endColor};
        } else {
            color = new int[]{beginColor, endColor};
        }
        LinearGradient shader =
            new LinearGradient(0, getHeight() * middlePosition, 0, getHeight(), color, null,
                Shader.TileMode.CLAMP);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setShader(shader);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's coordinates depend on the height, so a resize must rebuild it.
        gradientPaint = null;
    }

    @Override
    public void onThemeChanged(boolean dark) {
        gradientPaint = null;
        invalidate();
    }

    @Override
    public void onColorChanged(String color) {
        gradientPaint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateShader();
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
    }

    public void setBeginColor(int beginColor) {
        // Explicit colors turn off theme following so the next rebuild does not overwrite them.
        followsTheme = false;
        this.beginColor = beginColor;
        gradientPaint = null;
        invalidate();
    }

    public void setEndColor(int endColor) {
        followsTheme = false;
        this.endColor = endColor;
        gradientPaint = null;
        invalidate();
    }

    public void setMiddleColor(int middleColor) {
        followsTheme = false;
        this.middleColor = middleColor;
        hasMiddleColor = true;
        gradientPaint = null;
        invalidate();
    }
}

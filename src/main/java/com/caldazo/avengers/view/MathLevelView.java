/*
 * Draws a vertical level gauge: a centered outer rounded rectangle with a translucent tint and an
 * outline, holding a solid bar that rises from the bottom to percent of rectHeight. Faint divider
 * lines cross the filled part at each tenth of the height. Size, colors and percent come from
 * styled attributes. computeLayout turns them into outerRect and fillRect once per size or percent
 * change, guarded by layoutDone, and onDraw paints from those cached rectangles.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.avengers.R;
import app.adapter.AdHelper;

public class MathLevelView extends View {

    /**
     * Size of the fill area; the outer rectangle adds 1dp of padding on each side plus the outline
     * width.
     */
    private int rectWidth;
    private int rectHeight;
    private int fillColor;
    private int dividerColor;
    private int percent;

    private Paint outlinePaint;
    private Paint fillPaint;
    private Paint overlayPaint;
    private Paint dividerPaint;

    private RectF outerRect;
    private RectF fillRect;

    private boolean layoutDone = false;

    public MathLevelView(Context context) {
        this(context, null);
    }

    public MathLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(fillColor);
        overlayPaint.setAlpha(150);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(2);
        // setAlpha after setColor replaces whatever alpha the divider color carries, so dividers
        // always draw at alpha 100.
        dividerPaint.setAlpha(100);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(fillColor);
        outlinePaint.setStrokeWidth(AdHelper.dipToPx(1, 1));
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MathLevelView);
        rectWidth = ta.getDimensionPixelSize(R.styleable.MathLevelView_rect_width, AdHelper.dipToPx(1, 50));
        rectHeight = ta.getDimensionPixelSize(R.styleable.MathLevelView_rect_height, AdHelper.dipToPx(1, 85));
        fillColor = ta.getColor(R.styleable.MathLevelView_fill_color, 0xFF0F9D58);
        dividerColor = ta.getColor(R.styleable.MathLevelView_divider_color, 0x00FFFFFF);
        percent = ta.getInteger(R.styleable.MathLevelView_percent, 0);
        ta.recycle();
    }

    private void computeLayout() {
        int outlineWidth = AdHelper.dipToPx(1, 1);
        int padding = AdHelper.dipToPx(1, 1);
        // Centers the outer rectangle, whose full width is rectWidth + 2 * padding + outlineWidth.
        int left = (getWidth() - rectWidth - 2 * padding - outlineWidth) / 2;
        int top = (getHeight() - rectHeight - 2 * padding - outlineWidth) / 2;
        outerRect = new RectF(left, top, left + rectWidth + outlineWidth + 2 * padding,
                top + rectHeight + outlineWidth + 2 * padding);

        left = (getWidth() - rectWidth) / 2;
        top = (getHeight() - rectHeight) / 2;
        // The fill keeps the bottom percent of the area using integer math: rectHeight 170 with
        // percent 30 puts the top 119px down, leaving a 51px bar.
        fillRect = new RectF(left, top + rectHeight * (100 - percent) / 100, left + rectWidth, top + rectHeight);
        layoutDone = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!layoutDone) {
            computeLayout();
        }

        int outerRadius = AdHelper.dipToPx(1, 3);
        int innerRadius = AdHelper.dipToPx(1, 2);
        // The translucent body and the outline share one rectangle; the solid fill is drawn over
        // them.
        canvas.drawRoundRect(outerRect, outerRadius, outerRadius, overlayPaint);
        canvas.drawRoundRect(outerRect, outerRadius, outerRadius, outlinePaint);
        canvas.drawRoundRect(fillRect, innerRadius, innerRadius, fillPaint);
        // The bottom edge of the fill area, where dividers are measured from.
        int y = (getHeight() - rectHeight) / 2 + rectHeight;
        for (int i  = 1; i <= 10; i++) {
            float yy = y - rectHeight / 10f * i;
            // Stops at the first divider at or above the fill top; in the 170px, 30% example,
            // lines at 17 and 34px are drawn and the one at 51px is skipped.
            if ((int) yy <= fillRect.top) break;
            canvas.drawLine(fillRect.left, yy, fillRect.right, yy, dividerPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles depend on the view size, so they are rebuilt on the next draw.
        layoutDone = false;
    }

    /**
     * Fill, overlay and outline share this color; the overlay alpha is applied again because
     * setColor resets it.
     */
    public void setInnerColor(int color) {
        fillColor = color;
        fillPaint.setColor(fillColor);
        overlayPaint.setColor(fillColor);
        overlayPaint.setAlpha(150);
        outlinePaint.setColor(fillColor);
        invalidate();
    }

    /**
     * The fill height is baked into fillRect, so clearing layoutDone makes the next draw recompute
     * it.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        layoutDone = false;
        invalidate();
    }

}

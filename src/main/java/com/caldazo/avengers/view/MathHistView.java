/*
 * Draws a bar chart of integer counts on a y scale rounded up to a multiple of 25, 50 or 100,
 * showing at most maxCount bars (15 by default) for the latest values. The plot area lies right of
 * a column for y labels and above a strip for x labels. onDraw sizes the bars from the width,
 * scales values to pixels, then draws x labels, grid lines with y labels, the axis and finally the
 * bars. Bar sizing and value scaling are cached behind widthComputed and valuesScaled;
 * onSizeChanged clears both flags, setPoints clears the value flag and setMaxCount the width flag.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.avengers.helper.LabelHelper;
import drawable.ThemeColors;
import com.caldazo.avengers.R;
import app.adapter.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class MathHistView extends View {

    /**
     * Width in pixels kept free on the left for y labels; bars, grid and axis start here.
     */
    private int leftOffset;
    /**
     * Height of the strip below the axis that holds x labels; getHistHeight subtracts it.
     */
    private int bottomMargin;
    /**
     * Drop of each y label below its grid line.
     */
    private int labelOffset;

    private int maxCount;

    /**
     * Horizontal slot per bar: the plot width divided by maxCount.
     */
    private float barStep;

    /**
     * Pixels per valueStep on the y axis, set in scaleValues.
     */
    private float gridStep;

    private boolean  valuesScaled = false;

    private boolean widthComputed = false;

    private int histColor;
    private int barWidth;
    /**
     * Replaced by roundUpToStep during the first scaling, before drawLabels reads it.
     */
    private int valueStep = 10;

    private Paint barPaint;
    private Paint axisPaint;
    private Paint gridPaint;
    private Paint labelPaint;

    /**
     * Passed with each bar index to LabelHelper.getXLabel to build the x labels.
     */
    private long startOffset;

    private List<Integer> scaledValues = new ArrayList<>();

    private List<Integer> values = new ArrayList<>();

    public MathHistView(Context context) {
        this(context, null);
    }

    public MathHistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathHistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(histColor);
        barPaint.setAlpha(200);

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(histColor);
        axisPaint.setStrokeWidth(3);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(histColor);
        gridPaint.setAlpha(150);
        gridPaint.setStrokeWidth(1);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_grey));
        labelPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        labelPaint.setTextSize(AdHelper.dipToPx(1, 11));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MathHistView);
        histColor = ta.getColor(R.styleable.MathHistView_hist_color, ThemeColors.themeColor);
        barWidth = ta.getDimensionPixelSize(R.styleable.MathHistView_hist_width, AdHelper.dipToPx(1, 10));
        ta.recycle();

        leftOffset = AdHelper.dipToPx(1, 24);
        bottomMargin = AdHelper.dipToPx(1, 14);

        labelOffset = AdHelper.dipToPx(1, 8.8f);

        maxCount = 15;
    }

    private void drawBars(Canvas canvas) {
        if (scaledValues.isEmpty()) {
            return;
        }
        RectF r = new RectF();

        int start = 0;
        if (scaledValues.size() > maxCount) {
            start = scaledValues.size() - maxCount;
        }
        canvas.save();
        // Bars extend 9px below the axis with 9px corners, and clipping at the axis cuts off those
        // rounded bottoms so only the top corners show rounded.
        canvas.clipRect(0, 0, getWidth(), getHistHeight());
        for (int i = scaledValues.size() - 1; i >= start; i--) {
            // Centers each bar in its slot, with the oldest shown value in the leftmost slot; a
            // 300px plot with 15 slots gives barStep 20, so a 10px bar starts 5px into its slot.
            int left = (int) ((i - start) * barStep + (barStep - barWidth) / 2 + leftOffset);
            r.set(left, scaledValues.get(i), left + barWidth, getHistHeight() + 9);
            canvas.drawRoundRect(r, 9, 9, barPaint);

        }
        canvas.restore();
    }

    private void scaleValues() {
        if (!valuesScaled) {
            int max = 0;
            for (Integer value : values) {
                max = value > max ? value : max;
            }
            // at least one step, so an all-zero or empty list does not divide by zero
            int maxV = Math.max(roundUpToStep(max), valueStep);
            // Integer arithmetic before the float store: height 186 with max 130 gives step 50,
            // maxV 150 and gridStep 186 * 50 / 150 = 62.
            gridStep = getHistHeight() * valueStep / maxV;
            valuesScaled = true;
            // Continuing the example, v2p is 1.24, so a value of 75 sits at y = 186 - 93 = 93.
            float v2p = ((float) getHistHeight()) / maxV;
            scaledValues.clear();
            for (int i = 0; i < values.size(); i++) {
                scaledValues.add((int) (getHistHeight() - values.get(i) * v2p));
            }
        }
    }

    /**
     * Sets valueStep as a side effect and returns the value rounded up to a multiple of it: 130
     * becomes 150, 200 stays 200 with step 50, and 0 stays 0.
     */
    private int roundUpToStep(int value) {
        if (value <= 100) {
            valueStep = 25;
        } else if (value <= 200) {
            valueStep = 50;
        } else {
            valueStep = 100;
        }
        int count = value / valueStep;
        if (value % valueStep == 0) {
            return count * valueStep;
        }
        return (count + 1) * valueStep;
    }

    private void drawLabels(Canvas canvas) {
        int start = 0;
        if (scaledValues.size() > maxCount) {
            start = scaledValues.size() - maxCount;
        }
        for (int i = scaledValues.size() - 1; i >= start; i--) {
            // X labels sit on the view's bottom edge in the label strip, each centered under its
            // bar slot by measured width.
            String text = String.valueOf(LabelHelper.getXLabel(startOffset, i));
            int label = (int) (barStep * (i - start) + (barStep - labelPaint.measureText(text)) / 2 + leftOffset);
            canvas.drawText(text, label, getHeight(), labelPaint);
        }
        // 画 y 方向的 grid 和 label
        int n = (int) (getHistHeight() / gridStep);
        for (int i = 0; i < n; i++) {
            canvas.drawLine(leftOffset, gridStep * i + 1, getWidth(), gridStep * i + 1, gridPaint);
            canvas.drawText(LabelHelper.formatValue(valueStep * (n - i)), 0, gridStep * i + labelOffset, labelPaint);
        }
    }

    /**
     * Runs only after layout gives a positive plot width, and once per size or maxCount change. If
     * a slot is not wider than the bar, the bar shrinks to 80% of the slot: a 150px plot with 15
     * slots turns a 10px bar into 8px. The shrink overwrites barWidth, so later layouts start from
     * the smaller width.
     */
    private void updateBarWidth() {
        if (getHistWidth() > 0 && !widthComputed) {
            widthComputed = true;
            barStep = ((float) getHistWidth()) / maxCount;
            if (barStep <= barWidth) {
                barWidth = (int) (barStep * 0.8);
            }
        }
    }

    private void drawAxis(Canvas canvas) {
        canvas.drawLine(leftOffset, getHistHeight(), getWidth(), getHistHeight(), axisPaint);
    }

    private int getHistHeight() {
        return getHeight() - bottomMargin;
    }

    private int getHistWidth() {
        return getWidth() - leftOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBarWidth();
        scaleValues();
        // The bars are drawn after the grid and axis so they cover the lines.
        drawLabels(canvas);
        drawAxis(canvas);
        drawBars(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both cached results depend on the view size, so they are recomputed on the next draw.
        valuesScaled = false;
        widthComputed = false;
    }

    public void setHistColor(int color) {
        histColor = color;
        barPaint.setColor(histColor);
        barPaint.setAlpha(200);
        gridPaint.setColor(histColor);
        gridPaint.setAlpha(150);
        axisPaint.setColor(histColor);
        invalidate();
    }

    /**
     * Recomputes barStep at once if the view already has a width; otherwise onDraw does it.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        widthComputed = false;
        updateBarWidth();
    }

    /**
     * Stores the caller's list itself rather than a copy and forces a rescale on the next draw.
     */
    public void setPoints(List<Integer> points) {
        this.values = points;
        valuesScaled = false;
        invalidate();
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

}

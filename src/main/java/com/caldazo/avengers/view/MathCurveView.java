/*
 * Plots a rolling line chart of float values on a vertical range from minValue at the bottom to
 * maxValue at the top, showing at most maxX samples with the newest at the right edge. Raw values
 * live in points and their pixel y-coordinates in scaledPoints. onDraw rebuilds scaledPoints from
 * points after setPoints or a size change, while addPoint appends to both lists at once. Each draw
 * lays down the grid, then the curve as line segments over a translucent filled path, then three
 * border lines.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.avengers.R;

import java.util.ArrayList;
import java.util.List;

public class MathCurveView extends View {

    /**
     * False means scaledPoints must be rebuilt from points on the next draw. setPoints and a size
     * change clear it and recomputeScaledPoints sets it.
     */
    private boolean scaledDirty = false;

    private int curveColor;
    private long maxValue;
    private long minValue;
    private int maxX;

    /**
     * Horizontal pixels between neighbouring samples, set in onDraw and setMaxX and never below 1.
     */
    private float xStep;

    private Paint curvePaint;
    private Paint fillPaint;
    private Paint gridPaint;

    /**
     * Screen y for each entry of points, in the same order; a value equal to maxValue maps to 0
     * and minValue maps to getHeight().
     */
    private List<Float> scaledPoints = new ArrayList<>();
    /**
     * setPoints stores the caller's list itself, so addPoint also grows that list.
     */
    private List<Float> points = new ArrayList<>();

    public MathCurveView(Context context) {
        this(context, null);
    }

    public MathCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(3);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(curveColor);
        fillPaint.setAlpha(200);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(curveColor);
        gridPaint.setStrokeWidth(1);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MathCurveView);
        curveColor = ta.getColor(R.styleable.MathCurveView_curve_color, 0xFF0F9D58);
        maxValue = ta.getInteger(R.styleable.MathCurveView_max_value, 100);
        minValue = ta.getInteger(R.styleable.MathCurveView_min_value, 0);
        maxX = ta.getInteger(R.styleable.MathCurveView_max_x, 100);
        ta.recycle();
    }

    private void drawCurve(Canvas canvas) {
        if (scaledPoints.isEmpty()) {
            return;
        }
        Path path = new Path();
        // The fill path starts at the right edge at the newest sample and walks left along the
        // curve.
        path.moveTo(getWidth(), scaledPoints.get(scaledPoints.size() - 1));
        int size = 0;
        // With more samples than maxX, only the newest maxX are drawn: 120 points with maxX 100
        // give size 20, so indices 20 to 119 appear.
        if (scaledPoints.size() > maxX) {
            size = scaledPoints.size() - maxX;
        }
        for (int i = scaledPoints.size() - 1; i > size; i--) {
            // The newest sample gets slot maxX - 1, which is the right edge, and each older one
            // moves one slot left; with maxX 100 and width 990, xStep is 10, so the last two
            // points sit at x 990 and 980.
            int divX = maxX - 1 - (scaledPoints.size() - 1 - i);
            canvas.drawLine(divX * xStep, scaledPoints.get(i), (divX - 1) * xStep, scaledPoints.get(i - 1), curvePaint);
            path.lineTo((divX - 1) * xStep, scaledPoints.get(i - 1));
        }
        // Closes the fill downward under the oldest drawn sample, then along the bottom and back
        // up to the start. With 30 points and maxX 100 the curve begins at slot 70, leaving the
        // left part empty.
        path.lineTo((maxX - (scaledPoints.size() - size)) * xStep, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), scaledPoints.get(scaledPoints.size() - 1));
        canvas.drawPath(path, fillPaint);
    }

    private void recomputeScaledPoints() {
        scaledDirty = true;
        // Pixels per value unit; with height 200, min 0 and max 100 each unit is 2px, so the value
        // 25 lands at y = 200 - 50 = 150.
        float valueToPx = ((float) getHeight()) / (maxValue - minValue);
        scaledPoints.clear();
        for (int i = 0; i < points.size(); i++) {
            scaledPoints.add(getHeight() - ((points.get(i) - minValue) * valueToPx));
        }
    }

    private void drawAxes(Canvas canvas) {
        canvas.drawLine(0, 0, 0, getHeight(), curvePaint);
        canvas.drawLine(getWidth(), getHeight(), 0, getHeight(), curvePaint);
        canvas.drawLine(0, 0, getWidth(), 0, curvePaint);
    }

    private void drawGrid(Canvas canvas) {
        // Rows and columns share one step, a tenth of the height, so cells are square. With height
        // 200 and width 450 there are nine rows and vertical lines at 20 through 440.
        float step = ((float) getHeight()) / 10;
        int xGridCount = (int) (getWidth() / step + 1);
        for (int i = 1; i < 10; i++) {
            canvas.drawLine(0, step * i, getWidth(), step * i, gridPaint);
        }
        for (int i = 1; i < xGridCount; i++) {
            canvas.drawLine(step * i, 0, step * i, getHeight(), gridPaint);
        }
    }

    public void addPoint(Float point) {
        points.add(point);
        // Uses the same formula as recomputeScaledPoints, so no full rescale is needed. maxX is
        // not changed here, so once more than maxX points exist the oldest scroll off the left.
        float valueToPx = ((float) getHeight()) / (maxValue - minValue);
        scaledPoints.add(getHeight() - ((point - minValue) * valueToPx));
        invalidate();
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed each draw because the width may have changed since setMaxX last set it.
        xStep = Math.max(((float) getWidth()) / (maxX - 1), 1);
        if (!scaledDirty) {
            // Full rescale happens only once after each setPoints or size change; addPoint scales
            // its own point.
            recomputeScaledPoints();
        }
        drawGrid(canvas);
        drawCurve(canvas);
        drawAxes(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The scale depends on the height, so a new size forces scaledPoints to be rebuilt on the
        // next draw.
        super.onSizeChanged(w, h, oldw, oldh);
        scaledDirty = false;
    }

    public void setCurveColor(int color) {
        curveColor = color;
        curvePaint.setColor(curveColor);
        fillPaint.setColor(curveColor);
        fillPaint.setAlpha(200);
        gridPaint.setColor(curveColor);
        invalidate();
    }

    /**
     * Stored only: addPoint uses the new bound at once, but existing scaledPoints keep the old
     * scale until the next setPoints or size change.
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * xStep is computed only once the view has a width; before layout, onDraw sets it instead.
     */
    public void setMaxX(int maxX) {
        this.maxX = maxX;
        if (getWidth() > 0) {
            xStep = Math.max(((float) getWidth()) / (maxX - 1), 1);
        }
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
        scaledDirty = false;
        // maxX grows so every supplied point fits on screen; it is never reduced here.
        if (maxX < points.size()) {
            maxX = points.size();
        }
        invalidate();
    }

}

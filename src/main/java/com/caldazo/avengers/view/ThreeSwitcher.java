/*
 * Draws a horizontal three-stop selector on an ImageView and tracks which of the LEFT, MIDDLE or
 * RIGHT stops is selected. The constructor reads the three optional labels from XML attributes and
 * sets up the paints. The view's width is split into thirds, and the bounds are refreshed in
 * onSizeChanged and once after layout through post. A touch-down picks a third, and applyPosition
 * stores it, tells the listener and invalidates. onDraw then paints the line, three small dots,
 * and an enlarged, outlined dot with its label at the chosen stop.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caldazo.avengers.R;
import drawable.ThemeColors;
import app.adapter.AdHelper;

public class ThreeSwitcher extends ImageView {
    /**
     * Starts at MIDDLE; onDraw reads it to choose which stop is enlarged and labelled.
     */
    protected Position position;

    private String leftText;
    private String middleText;
    private String rightText;

    /**
     * Touch boundaries in pixels: x below leftBound selects LEFT, x above rightBound selects
     * RIGHT, and anything between selects MIDDLE. For a 300 px wide view they are 100 and 200.
     */
    private int leftBound;
    private int rightBound;

    private Paint linePaint;
    private Paint circlePaint;
    private Paint selectedPaint;
    private Paint textPaint;

    private Rect textBounds;

    protected OnStateChangeListener stateListener;

    public ThreeSwitcher(Context context) {
        this(context, null);
    }

    public ThreeSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThreeSwitcher);
        leftText = ta.getString(R.styleable.ThreeSwitcher_left_text);
        middleText = ta.getString(R.styleable.ThreeSwitcher_middle_text);
        rightText = ta.getString(R.styleable.ThreeSwitcher_right_text);
        ta.recycle();

        // A new switcher shows the middle stop selected until setPosition or a touch changes it.
        position = Position.MIDDLE;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColors.dividerColor);
        linePaint.setStrokeWidth(AdHelper.dipToPx(1, 2));
        linePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ThemeColors.themeColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(ThemeColors.themeColorDark);
        selectedPaint.setStrokeWidth(AdHelper.dipToPx(1, 1));
        selectedPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(AdHelper.dipToPx(1, 9));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textBounds = new Rect();

        // the touch areas are only known once the view has been laid out
        post(new Runnable() {
            @Override
            public void run() {
                leftBound = getWidth() / 3;
                rightBound = getWidth() - getWidth() / 3;
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        leftBound = w / 3;
        rightBound = w - w / 3;
    }

    /**
     * Centers the text on (x, y) by shifting the draw origin by the center of its measured bounds,
     * so the label sits inside the enlarged dot; null or empty labels draw nothing.
     */
    private void drawLabel(Canvas canvas, final String text, float x, float y) {
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Text bounds are relative to the baseline, with top negative, so subtracting their
            // midpoint moves the baseline down enough to center the glyphs vertically on y.
            int offsetY = (int) (y - (textBounds.top + textBounds.bottom) / 2);
            int offset = (int) (x - (textBounds.left + textBounds.right) / 2);
            canvas.drawText(text, offset, offsetY, textPaint);
        }
    }

    /**
     * Notifies the listener on every call, even when the position is unchanged, and for
     * programmatic setPosition as well as for touches.
     */
    protected void applyPosition(Position position) {
        this.position = position;
        if (stateListener != null) {
            stateListener.onPositionChanged(this.position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = (float) getHeight() / 2;
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        // The stops sit at the centers of the three touch thirds: for width 300, x1 = 50, x2 = 150
        // and x3 = 250.
        float x1 = (float) (getWidth() / 6.0);
        float x2 = (float) getWidth() / 2;
        float x3 = getWidth() - x1;

        float radius = AdHelper.dipToPx(1, 3);
        canvas.drawCircle(x1, y, radius, circlePaint);
        canvas.drawCircle(x2, y, radius, circlePaint);
        canvas.drawCircle(x3, y, radius, circlePaint);

        // The selected stop is drawn again with the larger radius: filled, then outlined with
        // selectedPaint, then labelled, so each later draw sits on top.
        radius = AdHelper.dipToPx(1, 10);
        switch (position) {
            case LEFT:
                canvas.drawCircle(x1, y, radius, circlePaint);
                canvas.drawCircle(x1, y, radius, selectedPaint);
                drawLabel(canvas, leftText, x1, y);
                break;
            case MIDDLE:
                canvas.drawCircle(x2, y, radius, circlePaint);
                canvas.drawCircle(x2, y, radius, selectedPaint);
                drawLabel(canvas, middleText, x2, y);
                break;
            case RIGHT:
                canvas.drawCircle(x3, y, radius, circlePaint);
                canvas.drawCircle(x3, y, radius, selectedPaint);
                drawLabel(canvas, rightText, x3, y);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Only touch-downs strictly inside the view's height change the selection.
            if (y < getHeight() && y > 0) {
                if (x < leftBound) {
                    applyPosition(Position.LEFT);
                } else if (x > rightBound) {
                    applyPosition(Position.RIGHT);
                } else {
                    applyPosition(Position.MIDDLE);
                }
            }
        }
        // Returning true for every event consumes the whole gesture, including events that did not
        // change the position.
        return true;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setPosition(Position position) {
        applyPosition(position);
    }

    public enum Position {
        LEFT, MIDDLE, RIGHT
    }

    public interface OnStateChangeListener {
        void onPositionChanged(Position position);
    }
}

/*
 * Draws dots, or installed app icons when any are listed, that drift toward an origin and grow
 * more opaque as they approach. The origin is the top center, or the middle when centered. A dot
 * respawns just outside an edge once it comes close. Dot bounds, sizes and speed live in Dot's
 * static fields. onMeasure fills these before onSizeChanged creates the dots, since each new dot
 * places itself from them. A repeating animator only triggers redraws, and onDraw paints and then
 * advances each dot, so dots move one step per frame between start() and stop().
 */
package com.caldazo.avengers.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;

import lib.common.main.MovingDotStyleable;
import lib.common.widget.util.DensityUtils;

import com.caldazo.avengers.manager.AppManager;
import com.caldazo.walkr.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MovingDotView extends ViewGroup implements ThemeManager.ThemeListener {
    private RectF drawRect = new RectF();
    private List<Dot> dots;

    private int innerRadius;
    private int minDotSize;
    private int maxDotSize;
    private int dotCount;
    private boolean centered = false;
    private Paint dotPaint;
    private Dot centerDot;
    private ValueAnimator animator;

    public MovingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
        initAttributes(context, attrs);

        // The values 0 to 1000 are never read; the animator is only a per-frame tick that repeats
        // forever, and each update calls invalidate().
        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(valueAnimator -> onAnimationUpdate(valueAnimator));
        setAnimation(new Animation() {
        });
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, MovingDotStyleable.MovingDotView);
        // Both size defaults are 24dp, so without attributes every dot gets the same radius; an
        // innerRadius of 0 is replaced with a quarter of the width in onSizeChanged.
        dotCount = typedArray.getInteger(MovingDotStyleable.dotCount, 12);
        innerRadius = (int) typedArray.getDimension(MovingDotStyleable.innerRadius, 0);
        minDotSize = (int) typedArray.getDimension(MovingDotStyleable.minDotSize,
            DensityUtils.dpToPx(24, getContext()));
        maxDotSize = (int) typedArray.getDimension(MovingDotStyleable.maxDotSize,
            DensityUtils.dpToPx(24, getContext()));
        centered = typedArray.getBoolean(MovingDotStyleable.centered, false);
        typedArray.recycle();

        dots = new ArrayList<>();
        centerDot = new Dot(0, 0, 0);

        dotPaint = new Paint();
        dotPaint.setDither(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        // The accent color fills circle dots; onColorChanged refreshes it and onDraw overwrites
        // only its alpha.
        dotPaint.setColor(ThemeManager.getInstance().getAccentColor());
        setBackgroundColor(0);
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        invalidate();
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    public void onThemeChanged(boolean dark) {

    }

    @Override
    public void onColorChanged(String color) {
        dotPaint.setColor(ThemeManager.getInstance().getAccentColor());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // These statics are shared by every Dot of every MovingDotView, so the last view measured
        // sets the bounds and sizes for all of them; speed is 20 pixels per frame.
        Dot.screenWidth = width;
        Dot.screenHeight = height;
        Dot.speed = 20;
        Dot.minSize = minDotSize;
        Dot.maxSize = maxDotSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero, the attribute default, means no inner radius was given; for a 1080-pixel-wide view
        // it becomes 270.
        if (innerRadius == 0) {
            innerRadius = w / 4;
        }
        List<AppManager.InstalledApp> appList = AppManager.getInstance().getInstalledApps();
        // Dots are rebuilt on every size change. Icons are assigned round-robin, so 12 dots over 5
        // apps take icons 0-4, 0-4, 0, 1; with no apps every dot draws as a circle.
        dots.clear();
        if (appList.isEmpty()) {
            for (int i = 0; i < dotCount; i++) {
                dots.add(new Dot(null));
            }
        } else {
            for (int i = 0; i < dotCount; i++) {
                dots.add(new Dot(appList.get(i % appList.size()).icon));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Unary minus binds before the shift, so a width of 1080 gives -540 and 1081 gives -541.
        // The point is the top-left corner seen from the translated origin, and its distance is
        // the upper end of the fading range.
        centerDot.x = -getWidth() >> 1;
        if (centered) {
            canvas.translate(getWidth() >> 1, getHeight() >> 1);
            centerDot.y = -getHeight() >> 1;
        } else {
            canvas.translate(getWidth() >> 1, 0);
            centerDot.y = 0;
        }
        double maxDistance = centerDot.getDistance();

        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            double distance = dot.getDistance();
            // Distance maps linearly from innerRadius (0) to maxDistance (1), clamped. Alpha then
            // runs from 275, capped to 255, down to 75; for example, percent 0.5 gives 175.
            float percent = (float) ((distance - innerRadius) / (maxDistance - innerRadius));
            percent = percent > 1 ? 1 : percent;
            percent = percent < 0 ? 0 : percent;
            int alpha = (int) (200 * (1 - percent) + 75);
            dotPaint.setAlpha(Math.min(alpha, 255));
            // An icon is scaled into a square as wide as the dot's diameter, centered on the dot.
            if (dot.bitmap != null) {
                drawRect.left = dot.x - dot.radius;
                drawRect.right = dot.x + dot.radius;
                drawRect.top = dot.y - dot.radius;
                drawRect.bottom = dot.y + dot.radius;
                canvas.drawBitmap(dot.bitmap, null, drawRect, dotPaint);
            } else {
                canvas.drawCircle(dot.x, dot.y, dot.getRadius(), dotPaint);
            }
            // Advancing after drawing means the new position shows on the next frame.
            dot.update();
        }
        canvas.restore();
    }

    /**
     * Holds one dot's position relative to the drawing origin, its radius and an optional icon
     * bitmap.
     */
    private static class Dot {
        float x;
        float y;
        float radius;
        Random random;
        Bitmap bitmap = null;

        static int screenWidth;
        static int screenHeight;
        static int speed;
        static int minSize;
        static int maxSize;

        Dot(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        Dot(Drawable d) {
            if (d != null) {
                bitmap = DensityUtils.drawableToBitmap(d);
            }
            reset();
        }

        /**
         * Steps speed pixels straight toward the origin along the unit vector; for example, from
         * (300, 400), distance 500, it moves to (288, 384).
         */
        void move() {
            double distance = getDistance();
            x -= (float) (speed * x / distance);
            y -= (float) (speed * y / distance);
        }

        void update() {
            // Respawns once the dot's outer edge is within a quarter of screenWidth of the origin;
            // for example, width 1080 and radius 30 reset below distance 240.
            if (getDistance() + getRadius() < screenWidth / 4) {
                reset();
            } else {
                move();
            }
        }

        float getRadius() {
            return radius;
        }

        double getDistance() {
            return Math.sqrt(x * x + y * y);
        }

        // Places the dot just outside a randomly chosen edge of the view.
        void reset() {
            if (random == null) {
                random = new Random();
            }
            // Picks a radius between maxSize and minSize, truncated to whole pixels.
            radius = (int) (this.random.nextFloat() * (minSize - maxSize) + maxSize);
            // Each 90-degree band picks an edge: under 90 the top, under 180 the right, under 270
            // the bottom, else the left. The dot sits beyond that edge by its radius plus 0-49
            // random pixels.
            int angle = random.nextInt(360);
            if (angle < 90) {
                y = -screenHeight / 2 - radius - random.nextInt(50);
                // Along the edge, the offset is half the width or height times the tangent of the
                // angle's distance from the band middle, so angle 0 (offset -45°) gives x =
                // screenWidth / 2 and angle 45 gives 0.
                angle = angle - 45;
                if (angle < 0) {
                    x = (int) ((-Math.tan(Math.toRadians(angle))) * screenWidth / 2);
                } else {
                    x = (int) (Math.tan(Math.toRadians(angle)) * screenWidth / 2);
                }
            } else if (angle < 180){
                x = screenWidth / 2 + radius + random.nextInt(50);
                angle = angle - 135;
                if (angle < 0) {
                    y = (int) ((-Math.tan(Math.toRadians(angle))) * screenHeight / 2);
                } else {
                    y = (int) (Math.tan(Math.toRadians(angle)) * screenHeight / 2);
                }
            } else if (angle < 270) {
                y = screenHeight / 2 + radius + random.nextInt(50);
                angle = angle - 225;
                if (angle < 0) {
                    x = (int) (Math.tan(Math.toRadians(angle)) * screenWidth / 2);
                } else {
                    x = (int) ((-Math.tan(Math.toRadians(angle))) * screenWidth / 2);
                }
            } else {
                x = -screenWidth / 2 - radius - random.nextInt(50);
                angle = angle - 315;
                if (angle > 0) {
                    y = (int) ((-Math.tan(Math.toRadians(angle))) * screenHeight / 2);
                } else {
                    y = (int) (Math.tan(Math.toRadians(angle)) * screenHeight / 2);
                }
            }
        }
    }
}

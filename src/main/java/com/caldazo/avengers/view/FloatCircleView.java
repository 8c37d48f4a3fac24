/*
 * Draws a round button-like view whose background has two layers: an outer oval in outerColor, and
 * an inner oval inset by padding that switches between the normal and pressed colors through a
 * state list. The constructor reads padding, the three colors and an optional icon resource from
 * styled attributes, builds the text paint and scratch rectangles, and then builds the background.
 * View paints that background before onDraw, which then draws the optional centered text and the
 * optional icon scaled to fit inside the inner circle. Changing colors or padding rebuilds the
 * whole background drawable, while setText and setIcon only request a redraw.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import drawable.ThemeColors;
import com.caldazo.avengers.R;
import app.adapter.AdHelper;

public class FloatCircleView extends View {

    /**
     * Inset in pixels of the inner oval from the outer one; drawIcon also subtracts it on both
     * sides when limiting the icon size.
     */
    private int padding;
    private Paint paint;
    private Bitmap icon;
    private String text;
    private int innerNormalColor;
    private int innerPressColor;
    private int outerColor;
    /**
     * Scratch rectangles are reused on every draw so onDraw allocates nothing: bounds receives the
     * measured text extent, iconSRCRect covers the whole bitmap and iconRect is its on-screen
     * target.
     */
    private Rect bounds;
    private Rect iconRect;
    private Rect iconSRCRect;

    public FloatCircleView(Context context) {
        this(context, null);
    }

    public FloatCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a null attrs, as passed by the one-argument constructor, every lookup below falls
        // back to its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatCircleView);
        padding = ta.getDimensionPixelOffset(R.styleable.FloatCircleView_circle_padding, AdHelper.dipToPx(1, 2));
        outerColor = ta.getColor(R.styleable.FloatCircleView_color_outer, ThemeColors.themeColorAlpha);
        innerNormalColor = ta.getColor(R.styleable.FloatCircleView_color_inner_normal, ThemeColors.themeColor);
        innerPressColor = ta.getColor(R.styleable.FloatCircleView_color_inner_press, ThemeColors.themeColorDark);
        int iconId = ta.getResourceId(R.styleable.FloatCircleView_circle_icon, 0);
        // The TypedArray is recycled once every value is read; ta must not be used after this.
        ta.recycle();
        // A resource id of 0 means the attribute is absent, so icon stays null and drawIcon draws
        // nothing.
        if (iconId != 0) {
            setIcon(iconId);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(AdHelper.dipToPx(1, 12));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);

        bounds = new Rect();

        iconRect = new Rect();
        iconSRCRect = new Rect();

        // The background is built last because it needs padding and all three colors read above.
        refreshBackground();
    }

    private Drawable createOvalDrawable(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        Paint p = drawable.getPaint();
        p.setColor(color);
        return drawable;
    }

    /**
     * Builds a new LayerDrawable each time, with layer 0 the full-size outer oval and layer 1 the
     * state oval inset on every side; with padding 4 on a 48px view the inner oval spans 40px.
     * Replacing the background is how color and padding changes take effect.
     */
    private void refreshBackground() {
        Drawable outerDrawable = createOvalDrawable(outerColor);
        Drawable innerDrawable = createStateDrawable();

        Drawable[] drawables = new Drawable[2];
        drawables[0] = outerDrawable;
        drawables[1] = innerDrawable;

        LayerDrawable ld = new LayerDrawable(drawables);
        ld.setLayerInset(1, padding, padding, padding, padding);

        setBackgroundDrawable(ld);
    }

    private void drawText(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // FontMetrics top is negative and bottom positive, so this centers the text box
            // vertically and then moves down to the baseline; for height 100, top -30 and bottom 8
            // it gives (100 - 8 - 30) / 2 + 30 = 61, leaving 31px above and below the text.
            int baseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // The paint is left-aligned, so the x start is chosen to center the measured bounds
            // width.
            canvas.drawText(text, (getWidth() - bounds.width()) / 2, baseline, paint);
        }
    }

    private Drawable createStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();

        Drawable pressedDrawable = createOvalDrawable(innerPressColor);
        Drawable normalDrawable = createOvalDrawable(innerNormalColor);
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // everything, so the pressed entry must be added before the default one or it would never
        // show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    private void drawIcon(Canvas canvas) {
        if (icon != null) {
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();

            // The icon limit is two thirds of the inner circle diameter; a 64px view with padding
            // 2 allows (64 - 4) / 1.5 = 40px.
            int maxWidth = (int) ((getWidth() - 2 * padding) / 1.5);
            int width = 0;
            int height = 0;
            // The longer side is capped at maxWidth and the other side scaled in proportion, so an
            // 80x40 icon with a 40px limit becomes 40x20; smaller icons keep their natural size
            // and are never enlarged.
            if (iconWidth >= iconHeight) {
                if (iconWidth > maxWidth) {
                    width = maxWidth;
                    height = (int) (((float) iconHeight) * maxWidth / iconWidth);
                } else {
                    width = iconWidth;
                    height = iconHeight;
                }
            } else {
                if (iconHeight > maxWidth) {
                    height = maxWidth;
                    width = (int) (((float) iconWidth) * maxWidth / iconHeight);
                } else {
                    width = iconWidth;
                    height = iconHeight;
                }
            }

            // Centers the scaled icon within the whole view.
            iconRect.left = (getWidth() - width) / 2;
            iconRect.top = (getHeight() - height) / 2;
            iconRect.right = iconRect.left + width;
            iconRect.bottom = iconRect.top + height;

            iconSRCRect.left = 0;
            iconSRCRect.top = 0;
            iconSRCRect.right = icon.getWidth();
            iconSRCRect.bottom = icon.getHeight();

            // The source rect spans the whole bitmap, so the entire image is scaled into iconRect
            // using default bitmap paint settings.
            canvas.drawBitmap(icon, iconSRCRect, iconRect, null);
        }
    }

    /**
     * Only the background ovals change; the text stays white.
     */
    public void setColors(int inNormalColor, int inPressColor, int outColor) {
        innerNormalColor = inNormalColor;
        innerPressColor = inPressColor;
        outerColor = outColor;
        refreshBackground();
    }

    /**
     * The text is drawn before the icon, so an icon overlaps any text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
        drawIcon(canvas);
    }

    /**
     * Decodes on the calling thread and replaces any earlier icon. inMutable is available only
     * from Honeycomb on, so older platforms get the default bitmap. If the resource cannot be
     * decoded, icon becomes null and nothing is drawn.
     */
    public void setIcon(int iconId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }
        icon = BitmapFactory.decodeResource(getResources(), iconId, options);
        invalidate();
    }

    /**
     * This one-argument overload changes only the inner-oval inset and the icon limit; the view's
     * own layout padding is untouched.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        refreshBackground();
    }

    /**
     * A null or empty string hides the text, because drawText checks TextUtils.isEmpty.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

}

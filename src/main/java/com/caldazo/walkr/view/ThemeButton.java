/*
 * Shows a resource image recolored with a tint: the bitmap is decoded, drawn through a multiplying
 * color filter into a new ARGB bitmap and set as the image. Results are cached per tint color, so
 * repeating a call with the same resource and color reuses the drawable. Decoding failures are
 * swallowed, and when no bitmap comes back the current image stays as it was.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.caldazo.walkr.AppResources;

public class ThemeButton extends ImageView {

    /**
     * Keyed by tint color alone; each entry remembers the single resource id it was built from.
     */
    private SparseArray<CacheEntry> bitmapCache = new SparseArray<>();
    private Paint paint;

    public ThemeButton(Context context) {
        this(context, null);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styled = context.obtainStyledAttributes(attrs, AppResources.styleable.ThemeButton);
        int imageId = styled.getResourceId(AppResources.styleable.ThemeButton_src_image, 0);
        int color = styled.getColor(AppResources.styleable.ThemeButton_src_color, context.getResources().getColor(AppResources.color.white_no_transparency));
        styled.recycle();

        // Without a source image the view keeps whatever ImageView set up from the attributes.
        if (imageId != 0) {
            setTintedImage(imageId, color);
        }
    }

    /**
     * Any Throwable, including out-of-memory errors, yields null.
     */
    private Bitmap decodeBitmap(Resources res, int id) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (Throwable t) {
        }
        return bitmap;
    }

    private Bitmap createTintedBitmap(int resourceId, int tintColor) {
        Bitmap sourceBitmap = decodeBitmap(getResources(), resourceId);
        if (sourceBitmap == null) {
            return null;
        }
        if (sourceBitmap.getWidth() <= 0 || sourceBitmap.getHeight() <= 0) {
            return null;
        }
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Multiplies each channel by the tint's channel over 255 and adds nothing: a white
            // pixel becomes exactly the tint's RGB, and gray 128 under green 0x9D (157) becomes
            // about 78.
            LightingColorFilter colorFilter = new LightingColorFilter(tintColor, 0);
            // The shared paint keeps this filter after the call; the next tint replaces it.
            Paint paint = getPaint();
            paint.setColorFilter(colorFilter);
            // The lighting filter leaves alpha alone, so the tint's alpha is applied through the
            // paint.
            paint.setAlpha(Color.alpha(tintColor));
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Created lazily and reused for every tint.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }
        return paint;
    }

    public void setTintedImage(int resourceId, int color) {
        // A hit needs both color and resource to match; a different resource with the same color
        // is re-rendered and replaces that color's entry.
        CacheEntry cache = bitmapCache.get(color);
        if (cache != null && cache.resourceId == resourceId) {
            setImageDrawable(cache.drawable);
        } else {
            Bitmap src = createTintedBitmap(resourceId, color);
            // When tinting yields no bitmap nothing is shown or cached, so the next call tries
            // again.
            if (src != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), src);
                setImageDrawable(drawable);
                bitmapCache.put(color, new CacheEntry(resourceId, color, drawable));
            }
        }
    }

    private class CacheEntry {
        int resourceId;
        int color;
        BitmapDrawable drawable;

        CacheEntry(int resourceId, int color, BitmapDrawable drawable) {
            this.resourceId = resourceId;
            this.color = color;
            this.drawable = drawable;
        }
    }
}

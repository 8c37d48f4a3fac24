package drawable

import android.graphics.drawable.Drawable

/**
 * A tinted icon kept by ThemeIcon: the image resource it was made from and the drawable.
 */
class BitmapCacheEntry(val resId: Int, val drawable: Drawable)

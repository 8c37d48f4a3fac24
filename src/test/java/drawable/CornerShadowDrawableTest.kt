/*
 * Builds a CornerShadowDrawable for a ThemeCornerLayout and checks that its paint takes the
 * layout's fixedColor and that the layout's shadow colour is the theme's. It also checks that
 * drawing leaves the drawable with the layout's 120 by 60 bounds.
 */
package drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.shapes.RoundRectShape
import com.caldazo.walkr.theme.ThemeCornerLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CornerShadowDrawableTest {

    @Test
    fun paintsTheLayoutsColourOverItsWholeSize() {
        val layout = ThemeCornerLayout(RuntimeEnvironment.getApplication(), null)
        layout.fixedColor = 0xFF112233.toInt()
        val drawable = CornerShadowDrawable(layout, RoundRectShape(FloatArray(8) { 8f }, null, null))
        assertEquals(0xFF112233.toInt(), drawable.paint.color)
        assertEquals(ThemeColors.shadowColor, ThemeCornerLayout.shadowColorOf(layout))

        // No setBounds call is made, so bounds equal to the layout's size after draw must come
        // from the layout.
        layout.layout(0, 0, 120, 60)
        drawable.draw(Canvas(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)))
        assertEquals(Rect(0, 0, 120, 60), drawable.bounds)
    }
}

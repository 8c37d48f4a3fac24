/*
 * Gives size values for floating views that grow linearly with displayDensity, with font size and
 * padding derived from the icon size. It also holds two maps of flip-digit drawables.
 */
package app.task

import com.caldazo.avengers.R
import app.adapter.AdHelper
import java.util.HashMap

object FloatingSizes {
    fun getIconSize(
        displayDensity: Int,
        size: String,
    ): Float {
        // Any size string not listed uses 0.12. For example, displayDensity 480 gives 57.6 for the
        // default and 64.8 for "floating_size_x_large".
        return when (size) {
            "floating_size_small" -> 0.096f * displayDensity
            "floating_size_x_large" -> 0.135f * displayDensity
            "floating_size_xx_large" -> 0.14f * displayDensity
            else -> 0.12f * displayDensity
        }
    }

    fun getFontSize(
        displayDensity: Int,
        size: String,
    ): Float {
        // Small shares the default 1.3 factor but applies it to its smaller icon: at 480 that is
        // 1.3 × 46.08 = 59.904, against 1.45 × 64.8 = 93.96 for x_large.
        return when (size) {
            "floating_size_x_large" -> 1.45f * getIconSize(displayDensity, size)
            "floating_size_xx_large" -> 1.6f * getIconSize(displayDensity, size)
            else -> 1.3f * getIconSize(displayDensity, size)
        }
    }

    fun getPadding(
        displayDensity: Int,
        size: String,
    ): Float {
        // Follows the same pattern as font size; at 480, x_large padding is 0.55 × 64.8 = 35.64.
        return when (size) {
            "floating_size_x_large" -> 0.55f * getIconSize(displayDensity, size)
            "floating_size_xx_large" -> 0.7f * getIconSize(displayDensity, size)
            else -> 0.45f * getIconSize(displayDensity, size)
        }
    }

    val digitIds = HashMap<String, Int>()
    val digitIdsAlt = HashMap<String, Int>()

    /**
     * Each call passes two drawable ids with their digit keys and the target map, so five calls
     * cover digits 0 to 9 for each map. digitIdsAlt takes the _alt drawables.
     */
    init {
        AdHelper.putTwoInts(R.drawable.flip_digit_0, digitIds, "0", R.drawable.flip_digit_1, "1")
        AdHelper.putTwoInts(R.drawable.flip_digit_2, digitIds, "2", R.drawable.flip_digit_3, "3")
        AdHelper.putTwoInts(R.drawable.flip_digit_4, digitIds, "4", R.drawable.flip_digit_5, "5")
        AdHelper.putTwoInts(R.drawable.flip_digit_6, digitIds, "6", R.drawable.flip_digit_7, "7")
        AdHelper.putTwoInts(R.drawable.flip_digit_8, digitIds, "8", R.drawable.flip_digit_9, "9")
        AdHelper.putTwoInts(R.drawable.flip_digit_0_alt, digitIdsAlt, "0", R.drawable.flip_digit_1_alt, "1")
        AdHelper.putTwoInts(R.drawable.flip_digit_2_alt, digitIdsAlt, "2", R.drawable.flip_digit_3_alt, "3")
        AdHelper.putTwoInts(R.drawable.flip_digit_4_alt, digitIdsAlt, "4", R.drawable.flip_digit_5_alt, "5")
        AdHelper.putTwoInts(R.drawable.flip_digit_6_alt, digitIdsAlt, "6", R.drawable.flip_digit_7_alt, "7")
        AdHelper.putTwoInts(R.drawable.flip_digit_8_alt, digitIdsAlt, "8", R.drawable.flip_digit_9_alt, "9")
    }
}

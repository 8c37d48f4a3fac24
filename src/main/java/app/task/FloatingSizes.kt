package app.task

import app.adapter.AdHelper
import java.util.HashMap

object FloatingSizes {
    /**
     * Icon size as a fraction of displayDensity: small 0.096, x_large 0.135, xx_large 0.14,
     * anything else 0.12. For example, 400 gives 48 by default.
     */
    fun getIconSize(
        displayDensity: Int,
        size: String,
    ): Float {
        return when (size) {
            "floating_size_small" -> 0.096f * displayDensity
            "floating_size_x_large" -> 0.135f * displayDensity
            "floating_size_xx_large" -> 0.14f * displayDensity
            else -> 0.12f * displayDensity
        }
    }

    /**
     * Scales the icon size: at 400, default gives 1.3 × 48 = 62.4, and small gives 1.3 × 38.4 =
     * 49.92.
     */
    fun getFontSize(
        displayDensity: Int,
        size: String,
    ): Float {
        return when (size) {
            "floating_size_x_large" -> 1.45f * getIconSize(displayDensity, size)
            "floating_size_xx_large" -> 1.6f * getIconSize(displayDensity, size)
            else -> 1.3f * getIconSize(displayDensity, size)
        }
    }

    /**
     * Scales the icon size: at 400, x_large gives 0.55 × 54 = 29.7.
     */
    fun getPadding(
        displayDensity: Int,
        size: String,
    ): Float {
        return when (size) {
            "floating_size_x_large" -> 0.55f * getIconSize(displayDensity, size)
            "floating_size_xx_large" -> 0.7f * getIconSize(displayDensity, size)
            else -> 0.45f * getIconSize(displayDensity, size)
        }
    }

    val digitIds = HashMap<String, Int>()
    val digitIdsAlt = HashMap<String, Int>()

    /**
     * Both tables cover digits "0"-"9" with separate ids; each call fills two digits of one table.
     */
    init {
        AdHelper.putTwoInts(2131165540, digitIds, "0", 2131165542, "1")
        AdHelper.putTwoInts(2131165544, digitIds, "2", 2131165546, "3")
        AdHelper.putTwoInts(2131165548, digitIds, "4", 2131165550, "5")
        AdHelper.putTwoInts(2131165552, digitIds, "6", 2131165554, "7")
        AdHelper.putTwoInts(2131165556, digitIds, "8", 2131165558, "9")
        AdHelper.putTwoInts(2131165539, digitIdsAlt, "0", 2131165541, "1")
        AdHelper.putTwoInts(2131165543, digitIdsAlt, "2", 2131165545, "3")
        AdHelper.putTwoInts(2131165547, digitIdsAlt, "4", 2131165549, "5")
        AdHelper.putTwoInts(2131165551, digitIdsAlt, "6", 2131165553, "7")
        AdHelper.putTwoInts(2131165555, digitIdsAlt, "8", 2131165557, "9")
    }
}

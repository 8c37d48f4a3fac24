/*
 * When one of these arrays is handed to obtainStyledAttributes, index i of the resulting
 * TypedArray holds the value of the array's i-th id. Inserting, removing or reordering an id
 * therefore shifts every later index the widget reads. The ascending id order is also the order
 * obtainStyledAttributes expects.
 */
package styleable

import com.caldazo.walkr.R

/**
 * The attribute arrays of the theme widgets; each array lists its attributes in the index order the
 * widget reads them (ids ascending, pinned in res/values/public.xml).
 */
object ThemeAttrs {
    /**
     * For example, index 1 is card_colorMode and index 7 is card_shadowRadius. The day and night
     * fixed colours sit at 3 and 4.
     */
    @JvmField val CardLayout = intArrayOf(R.attr.card_padding, R.attr.card_colorMode, R.attr.card_cornerRadius, R.attr.card_fixedColor, R.attr.card_fixedNightColor, R.attr.card_shadowColorful, R.attr.card_shadowColor, R.attr.card_shadowRadius)
    @JvmField val CircleLayout = intArrayOf(R.attr.circle_pressEffect, R.attr.circle_colorMode, R.attr.circle_fixedColor)
    @JvmField val ColorView = intArrayOf(R.attr.colorView_colorMode)
    /**
     * The bottom corners take indexes 0 and 1 and the top corners 6 and 7, with colour, shadow and
     * stroke between them.
     */
    @JvmField val CornerLayout = intArrayOf(R.attr.corner_bottomLeft, R.attr.corner_bottomRight, R.attr.corner_colorMode, R.attr.corner_fixedColor, R.attr.corner_shadowColor, R.attr.corner_stroke, R.attr.corner_topLeft, R.attr.corner_topRight)
    @JvmField val editText = intArrayOf(R.attr.editText_colorMode, R.attr.editText_font, R.attr.editText_useFont)
    /**
     * The unused ids hold indexes 1, 3 and 4. Removing one would move fixedColor off index 5 and
     * the shadow offsets off 8 and 9.
     */
    @JvmField val floatCircle = intArrayOf(R.attr.floatCircle_radius, R.attr.floatCircle_unused1, R.attr.floatCircle_colorMode, R.attr.floatCircle_unused3, R.attr.floatCircle_unused4, R.attr.floatCircle_fixedColor, R.attr.floatCircle_shadowColor, R.attr.floatCircle_shadowBlur, R.attr.floatCircle_shadowDx, R.attr.floatCircle_shadowDy)
    @JvmField val icon = intArrayOf(R.attr.icon_colorMode, R.attr.icon_fixedColor, R.attr.icon_src)
    @JvmField val indexTextView = intArrayOf(R.attr.indexText_fixedColor, R.attr.indexText_size, R.attr.indexText_text)
    @JvmField val linearLayout = intArrayOf(R.attr.linear_colorMode, R.attr.linear_fixedColor, R.attr.linear_fixedNightColor)
    @JvmField val loadingCircleView = intArrayOf(R.attr.loadingCircle_colorMode, R.attr.loadingCircle_fixedColor)
    @JvmField val loadingJumpView = intArrayOf(R.attr.loadingJump_dotRadius)
    @JvmField val themeProgressbar = intArrayOf(R.attr.progress_bgColor, R.attr.progress_colorMode, R.attr.progress_fixedColor, R.attr.progress_clip, R.attr.progress_cornerRadius)
    /**
     * Colour mode and fixed colour are at 0 and 1, the three right-hand flags at 2 to 4 and the
     * three left-hand flags at 5 to 7.
     */
    @JvmField val themeRectColorView = intArrayOf(R.attr.rectColor_colorMode, R.attr.rectColor_fixedColor, R.attr.rectColor_topRight, R.attr.rectColor_right, R.attr.rectColor_bottomRight, R.attr.rectColor_topLeft, R.attr.rectColor_left, R.attr.rectColor_bottomLeft)
    @JvmField val themeRectLinearLayout = intArrayOf(R.attr.rectLinear_bottom, R.attr.rectLinear_colorMode, R.attr.rectLinear_top)
    @JvmField val themeRectRelativeLayout = intArrayOf(R.attr.rectRelative_bottom, R.attr.rectRelative_pressEffect, R.attr.rectRelative_colorMode, R.attr.rectRelative_fixedColor, R.attr.rectRelative_fixedNightColor, R.attr.rectRelative_top)
    @JvmField val themeRelativeLayout = intArrayOf(R.attr.relative_colorMode, R.attr.relative_fixedColor, R.attr.relative_fixedNightColor)
    /**
     * The corner radius is index 3, after an unused slot at 2, with the per-corner flags around
     * it.
     */
    @JvmField val themeRoundImage = intArrayOf(R.attr.roundImage_bottomRight, R.attr.roundImage_bottomLeft, R.attr.roundImage_unused2, R.attr.roundImage_cornerRadius, R.attr.roundImage_topLeft, R.attr.roundImage_topRight)
    @JvmField val themeSeekBar = intArrayOf(R.attr.seekBar_colorMode, R.attr.seekBar_fixedColor)
    @JvmField val ThemeTextView = intArrayOf(R.attr.text_colorMode, R.attr.text_font, R.attr.text_fixedColor, R.attr.text_bold, R.attr.text_lineSpacing, R.attr.text_useFont)
    @JvmField val CircleImageView = intArrayOf(R.attr.circleImage_borderPadding)
    @JvmField val waveViewAttrs = intArrayOf(R.attr.wave_cornerRadius)
}

/*
 * Builds a flip-style digit card by inflating task_flip_view into itself, then sizing and coloring
 * the parts from clockWidth, textSize, fontColor and maskColor. Children are found lazily by id,
 * so they can only be used after the init block has inflated the layout. setText swaps digit
 * images at once. flipTo puts the new digit on iconFlipping and rotates upperHalf away, then runs
 * a DispatchRunnable when that turn ends.
 */
package com.caldazo.avengers.floating.view

import app.floating.setCornerRadius
import app.floating.setShadowRadius
import app.floating.setFixedColor
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import app.runnable.DispatchRunnable
import app.task.FloatingSizes
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon

class FlipGroupView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val iconPrimary by lazy { findViewById<ThemeIcon>(R.id.flip_icon_primary) }
    val iconSecondary by lazy { findViewById<ThemeIcon>(R.id.flip_icon_sec) }
    val iconFlipping by lazy { findViewById<ThemeIcon>(R.id.flip_icon_flipping) }
    val iconTertiary by lazy { findViewById<ThemeIcon>(R.id.flip_icon_tert) }
    
    val upperHalf by lazy { findViewById<View>(R.id.flip_up) }
    val lowerHalf by lazy { findViewById<View>(R.id.flip_down) }
    val upperCard by lazy { findViewById<View>(R.id.flip_bottom) }
    val lowerCard by lazy { findViewById<View>(R.id.flip_bottom2) }
    
    // Dividers
    val dividerLeft by lazy { findViewById<View>(R.id.flip_divider_left) }
    val dividerRight by lazy { findViewById<View>(R.id.flip_divider_right) }
    val cardLayout by lazy { findViewById<ThemeCardLayout>(R.id.flip_left) }
    val divider by lazy { findViewById<View>(R.id.flip_divider) }
    val contentFrame by lazy { findViewById<View>(R.id.flip_content) }

    val animDuration = 600L

    /**
     * Read only by applySizes. The init block sizes the view with these defaults, so a new value
     * has no effect until applySizes is called again.
     */
    var clockWidth: Int = -1
    var textSize: String = "floating_size_normal"
    var fontColor: Int = 0xFFFFFF
    var maskColor: Int = 0xFFFFFF

    fun applyColors() {
        iconPrimary.setFixedColor(fontColor)
        iconSecondary.setFixedColor(fontColor)
        iconFlipping.setFixedColor(fontColor)
        iconTertiary.setFixedColor(fontColor)
        
        cardLayout.setFixedColor(maskColor)
        divider.setBackgroundColor(0x4C000000)
        dividerLeft.setBackgroundColor(0x4C000000)
        dividerRight.setBackgroundColor(0x4C000000)
        
        iconPrimary.setBackgroundColor(maskColor)
        iconSecondary.setBackgroundColor(maskColor)
        iconFlipping.setBackgroundColor(maskColor)
        iconTertiary.setBackgroundColor(maskColor)
    }
    
    /**
     * Every size comes from FloatingSizes and is written back through each view's layoutParams.
     * For example, iconWidth 90 gives a shadow radius and content padding of 15 and a corner
     * radius of 20 (90 * 2 / 9).
     */
    fun applySizes() {
        val digitSize = (FloatingSizes.getFontSize(clockWidth, textSize) / 2).toInt()
        val iconWidth = FloatingSizes.getIconSize(clockWidth, textSize).toInt()
        val iconHeight = FloatingSizes.getPadding(clockWidth, textSize).toInt()
        // The digit icons are 0.886 as tall as they are wide, truncated: a padding value of 100
        // gives icons 100 wide and 88 tall.
        val digitIconHeight = (FloatingSizes.getPadding(clockWidth, textSize) * 0.886f).toInt()

        val radius = iconWidth / 6

        cardLayout.setShadowRadius(radius)
        cardLayout.setCornerRadius(iconWidth * 2 / 9)
        
        contentFrame.setPadding(radius, radius, radius, radius)
        
        // Divider thickness is 2.5% of the font size. A font size of 80 gives dh 2, so the side
        // dividers become 4 wide and 16 tall.
        val dividerHeight = FloatingSizes.getFontSize(clockWidth, textSize) * 0.025f
        val dh = dividerHeight.toInt()
        
        val centerDividerParams = divider.layoutParams
        centerDividerParams.height = dh
        divider.layoutParams = centerDividerParams
        
        val sideDividerParams = dividerLeft.layoutParams
        sideDividerParams.width = 2 * dh
        sideDividerParams.height = dh * 8
        dividerLeft.layoutParams = sideDividerParams
        val rightDividerParams = dividerRight.layoutParams
        rightDividerParams.width = sideDividerParams.width
        rightDividerParams.height = sideDividerParams.height
        dividerRight.layoutParams = rightDividerParams

        val halfDigits = arrayOf(upperHalf, lowerHalf, upperCard, lowerCard)
        for (h in halfDigits.iterator()) {
            val params = h.layoutParams
            params.width = iconWidth
            params.height = digitSize
            h.layoutParams = params
        }
        
        val allDigits = arrayOf(iconPrimary, iconSecondary, iconFlipping, iconTertiary)
        for (h in allDigits.iterator()) {
            val params = h.layoutParams
            params.width = iconHeight
            params.height = digitIconHeight
            h.layoutParams = params
        }
    }

    /**
     * Returns early when iconFlipping already shows this digit, so an unchanged value starts no
     * animation. Otherwise the running half animations are cleared so that flips do not overlap.
     */
    fun flipTo(text: String) {
        val oldStyle = iconFlipping.imageResId
        val newIcon = FloatingSizes.digitIds[text]
        
        if (newIcon != null && oldStyle == newIcon) {
            return
        }

        upperHalf.clearAnimation()
        lowerHalf.clearAnimation()
        // The !! throws a NullPointerException when text has no entry in digitIds.
        iconFlipping.imageResId = FloatingSizes.digitIds[text]!!

        upperHalf.pivotY = upperHalf.bottom.toFloat()
        lowerHalf.pivotY = upperHalf.top.toFloat()

        // This is the horizontal middle of upperHalf: with left 10 and right 70 it is 70 - 30 =
        // 40.
        upperHalf.pivotX = (upperHalf.right - (upperHalf.right - upperHalf.left) / 2).toFloat()
        lowerHalf.pivotX = (upperHalf.right - (upperHalf.right - upperHalf.left) / 2).toFloat()

        // The upper half turns to -90 degrees over 300 ms, speeding up as it goes. The end action
        // receives the same text.
        upperHalf.animate().setDuration(animDuration / 2).rotationX(-90f).setInterpolator(AccelerateInterpolator())
                .withEndAction(DispatchRunnable(this, 1, text))
                .start()
    }

    fun setText(text: String) {
        iconPrimary.imageResId = FloatingSizes.digitIds[text]!!
        iconSecondary.imageResId = FloatingSizes.digitIdsAlt[text]!!
    }

    /**
     * Placed after the field initializers so applySizes and applyColors read the declared
     * defaults. Inflating comes first so the lazy lookups can resolve their views.
     */
    init {
        View.inflate(context, R.layout.task_flip_view, this)
        applySizes()
        applyColors()
    }
}

/*
 * Shows six FlipGroupView digits (hour, minute and second tens and ones) with dividers and two
 * dots, either as the time of day or as a countdown. Property setters forward width, text size and
 * colours to every group. updateLayout applies margins, second visibility and sizes. updateTime
 * builds a six-character digit string and either flips the groups and reposts itself every second
 * on a main-looper handler, or sets the text once. stop clears any pending tick. Property
 * initializers run before the constructor body, and the groups are found before any setter touches
 * them.
 */
package com.caldazo.avengers.floating.view

import res.ClockStyleable
import util.DateFormatter
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeCardLayout
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FlipClockView : LinearLayout {
    var timerStartTime: Long = 0
    var timerMinutes: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.floating_flip_clock, this)

        hourTensGroup = findViewById(R.id.group_hour_tens)
        hourOnesGroup = findViewById(R.id.group_hour_ones)
        minuteTensGroup = findViewById(R.id.group_minute_tens)
        minuteOnesGroup = findViewById(R.id.group_minute_ones)
        secondTensGroup = findViewById(R.id.group_second_tens)
        secondOnesGroup = findViewById(R.id.group_second_ones)

        dividerOne = findViewById(R.id.divider_one)
        dividerTwo = findViewById(R.id.divider_two)
        dividerThree = findViewById(R.id.divider_three)
        dotTop = findViewById(R.id.dot_top)
        dotBottom = findViewById(R.id.dot_bottom)

        // Index 1 supplies the width, defaulting to the current clockWidth of -1. Index 2 supplies
        // showAnimation, defaulting to true.
        val attributes = context.obtainStyledAttributes(attrs, ClockStyleable.attrs, DEFAULT_STYLE, 0)
        val width = attributes.getDimensionPixelSize(1, clockWidth)
        showAnimation = attributes.getBoolean(2, showAnimation)
        attributes.recycle()

        // Self-assignment runs the setter, so the default size string reaches all six groups. The
        // initializer alone sets only the backing field.
        textSize = textSize
        clockWidth = width

        // With showAnimation true, this first updateTime already starts the one-second repost loop
        // during construction.
        updateTime()
        updateLayout()
    }

    /**
     * -1 stays when no width attribute is given. updateLayout then computes a dot size of (-1 ×
     * 0.06).toInt() = 0.
     */
    var clockWidth: Int = -1
        set(width) {
            field = width
            hourTensGroup.clockWidth = field
            hourOnesGroup.clockWidth = field
            minuteTensGroup.clockWidth = field
            minuteOnesGroup.clockWidth = field
            secondTensGroup.clockWidth = field
            secondOnesGroup.clockWidth = field
        }

    var textSize: String = "floating_size_normal"
        set(size) {
            field = size
            hourTensGroup.textSize = field
            hourOnesGroup.textSize = field
            minuteTensGroup.textSize = field
            minuteOnesGroup.textSize = field
            secondTensGroup.textSize = field
            secondOnesGroup.textSize = field
        }

    /**
     * showSecond has no setter and takes effect on the next updateLayout. updateTime still writes
     * the second digits either way.
     */
    var showSecond: Boolean = true

    /**
     * Assigning show24h redraws right away, because the setter calls updateTime.
     */
    var show24h: Boolean = true
        set(enabled) {
            field = enabled
            updateTime()
        }

    var fontColor: Int = 0xFFFFFF
        set(color) {
            field = color
            hourTensGroup.fontColor = field
            hourOnesGroup.fontColor = field
            minuteTensGroup.fontColor = field
            minuteOnesGroup.fontColor = field
            secondTensGroup.fontColor = field
            secondOnesGroup.fontColor = field
        }

    var maskColor: Int = 0xFFFFFF
        set(color) {
            field = color
            hourTensGroup.maskColor = field
            hourOnesGroup.maskColor = field
            minuteTensGroup.maskColor = field
            minuteOnesGroup.maskColor = field
            secondTensGroup.maskColor = field
            secondOnesGroup.maskColor = field
        }

    /**
     * showAnimation is read on each updateTime call. It chooses between flip-plus-tick and static
     * text, and in timer mode between the remaining time and the full duration.
     */
    var showAnimation: Boolean = true

    @SuppressLint("ConstantLocale")
    private val format12h = SimpleDateFormat("hhmmss", Locale.US)
    @SuppressLint("ConstantLocale")
    private val format24h = SimpleDateFormat("HHmmss", Locale.US)
    /**
     * stop and updateTime both clear every callback on this handler. At most the single repost
     * from the latest updateTime stays pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hourTensGroup: FlipGroupView
    private val hourOnesGroup: FlipGroupView
    private val minuteTensGroup: FlipGroupView
    private val minuteOnesGroup: FlipGroupView
    private val secondTensGroup: FlipGroupView
    private val secondOnesGroup: FlipGroupView

    private val dividerOne: View
    private val dividerTwo: View
    private val dividerThree: View
    private val dotTop: View
    private val dotBottom: View

    /** Stops the 1 s tick; a removed window's clock must not keep running. */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    fun refreshGroups() {
        hourTensGroup.applyColors()
        hourOnesGroup.applyColors()
        minuteTensGroup.applyColors()
        minuteOnesGroup.applyColors()
        secondTensGroup.applyColors()
        secondOnesGroup.applyColors()
    }

    fun updateLayout() {
        // Each overlap is the negative shadow radius of the first group's shadow frame, so
        // neighbours overlap by that radius. For example, a radius of 8 gives margins of -8.
        val overlay = -hourTensGroup.findViewById<ThemeCardLayout>(R.id.flip_frame_shadow).shadowRadius

        dividerOne.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = overlay
            rightMargin = overlay
        }
        dividerTwo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = overlay
            rightMargin = overlay
        }
        dividerThree.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = overlay
            rightMargin = overlay
        }

        hourOnesGroup.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = overlay
        }
        minuteOnesGroup.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = overlay
        }
        secondOnesGroup.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = overlay
        }

        // Only the seconds and the bottom dot are hidden. The top dot stays to separate hours from
        // minutes.
        if (showSecond) {
            secondTensGroup.visibility = View.VISIBLE
            secondOnesGroup.visibility = View.VISIBLE
            dotBottom.visibility = View.VISIBLE
        } else {
            secondTensGroup.visibility = View.GONE
            secondOnesGroup.visibility = View.GONE
            dotBottom.visibility = View.GONE
        }

        hourTensGroup.applySizes()
        hourOnesGroup.applySizes()
        minuteTensGroup.applySizes()
        minuteOnesGroup.applySizes()
        secondTensGroup.applySizes()
        secondOnesGroup.applySizes()

        // The dot side is 6% of clockWidth. For example, a width of 300 gives 18 px.
        val dotSize = (clockWidth * 0.06f).toInt()
        dotTop.updateLayoutParams<ViewGroup.LayoutParams> {
            height = dotSize
            width = dotSize
        }
        dotBottom.updateLayoutParams<ViewGroup.LayoutParams> {
            height = dotSize
            width = dotSize
        }
    }

    fun updateTime() {
        try {
            // A non-zero timerMinutes selects countdown mode. The remaining time is clamped at 0.
            // For example, 5 minutes started 90,000 ms ago leaves 300,000 − 90,000 = 210,000 ms.
            val date: String = if (this.timerMinutes != 0) {
                val diff = (0L.coerceAtLeast(this.timerMinutes * 60 * 1000L - (System.currentTimeMillis() - this.timerStartTime)))
                if (showAnimation) {
                    DateFormatter.formatDigits(diff)
                } else {
                    DateFormatter.formatDigits(this.timerMinutes * 60 * 1000L)
                }
            } else {
                if (this.show24h) {
                    format24h.format(Date())
                } else {
                    format12h.format(Date())
                }
            }

            // A string shorter than six characters throws here. The catch then leaves earlier
            // groups updated and posts no further tick.
            try {
                if (this.showAnimation) {
                    hourTensGroup.flipTo(date[0].toString())
                    hourOnesGroup.flipTo(date[1].toString())
                    minuteTensGroup.flipTo(date[2].toString())
                    minuteOnesGroup.flipTo(date[3].toString())
                    secondTensGroup.flipTo(date[4].toString())
                    secondOnesGroup.flipTo(date[5].toString())
                    // Clearing before reposting keeps a single pending tick, even when updateTime
                    // is also called from a setter or from bind.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ this.updateTime() }, 1000)
                } else {
                    hourTensGroup.setText(date[0].toString())
                    hourOnesGroup.setText(date[1].toString())
                    minuteTensGroup.setText(date[2].toString())
                    minuteOnesGroup.setText(date[3].toString())
                    secondTensGroup.setText(date[4].toString())
                    secondOnesGroup.setText(date[5].toString())
                }
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }
    }

    companion object {
        /**
         * Passed as the default style attribute, 0 means no default style is applied.
         */
        const val DEFAULT_STYLE = 0
    }
}

/*
 * Styles the floating overlay windows and animates their panels. buildColorScheme turns a window's
 * stored alpha percentage and color name into a ColorScheme of three colors. Each apply*Colors
 * method writes those colors onto the views of one window layout. applyColorByKey maps a
 * preference key to its window class, fetches that window's live content view and calls the
 * matching applier. animateResize grows or collapses a view's height over 400 ms, using
 * animatingViews and animating as shared mutable state that it sets. The other helpers set
 * adaptive text size, request the system write-settings permission and give curve views a base
 * style.
 */
package app.floating

import app.adapter.AdHelper
import app.adapter.Prefs
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingAssistantWindow
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingDigitalClock
import com.caldazo.avengers.floating.window.FloatingFlipClock
import com.caldazo.avengers.floating.window.FloatingMonitorWindow
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingRamUsageWindow
import com.caldazo.avengers.floating.window.FloatingTimerDigitalWindow
import com.caldazo.avengers.floating.window.FloatingTimerFlipWindow
import com.caldazo.avengers.floating.window.HomeAppWindow
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeRoundImage
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.PermissionActivity
import math.MathUtil
import util.CollectionUtils
import kotlin.math.max
import kotlin.math.min

object FloatingStyler {
    @JvmField
    var pendingUpdate = false

    // Guards against starting a second resize animation
    @JvmField
    var animating = false

    // The views being resized now: each window's panel has its own guard, so two windows that
    // collapse at the same moment both collapse.
    @JvmField
    val animatingViews = HashSet<View>()

    /**
     * Reads the window's alpha percentage and color name from Prefs under key. It passes three
     * colors, in this order, to ColorScheme: the base at opacity, the same base at half that
     * opacity, and the text color at textOpacity.
     */
    fun buildColorScheme(key: String): ColorScheme {
        // The Prefs alpha is a percentage, and the factor is floored at 0.1. For example, 40 gives
        // 0.4, while 0 or 5 give 0.1.
        val opacity = max(Prefs.getAlpha(key) / 100f, 0.1f)
        // Text opacity is 1.5 × opacity, clamped to the range 0.7 to 1. Opacity 0.4 gives 0.6,
        // raised to 0.7; 0.6 gives 0.9; 0.8 gives 1.2, cut to 1.
        val textOpacity = max(min(opacity * 1.5f, 1f), 0.7f)
        val colorName = Prefs.getColor(key)
        // Black and white use the alpha byte 0xb3, which is 179, close to 0.7 × 255. The four hues
        // pass 0.7 × 255 through MathUtil.scaleValue, shift the result into the top byte and OR a
        // fixed RGB below it. Any unrecognized name gets the black base.
        val baseColor = when (colorName) {
            "color_black" -> 0xb3000000.toInt()
            "color_white" -> 0xb3ffffff.toInt()
            "color_blue" -> MathUtil.scaleValue(0.7f * 0xff).toInt() shl 24 or 0x2581fe
            "color_green" -> MathUtil.scaleValue(0.7f * 0xff).toInt() shl 24 or 0x33b980
            "color_purple" -> MathUtil.scaleValue(0.7f * 0xff).toInt() shl 24 or 0xea80dc
            "color_yellow" -> MathUtil.scaleValue(0.7f * 0xff).toInt() shl 24 or 0xffcc80
            else -> 0xb3000000.toInt()
        }
        // Every colored base gets white text. White and any unrecognized name get 0xff3c424a, so
        // an unknown name pairs the black base with that darker text.
        val textColor = when (colorName) {
            "color_black" -> 0xffffffff.toInt()
            "color_white" -> 0xff3c424a.toInt()
            "color_blue" -> 0xffffffff.toInt()
            "color_green" -> 0xffffffff.toInt()
            "color_purple" -> 0xffffffff.toInt()
            "color_yellow" -> 0xffffffff.toInt()
            else -> 0xff3c424a.toInt()
        }
        // Each applier below uses dimColor on the outer floating_widget_bg or frame, mainColor on
        // inner panels and digit cells, and textColor on labels, icons and curve lines.
        return ColorScheme(
            CollectionUtils.multiplyAlpha(baseColor, opacity),
            CollectionUtils.multiplyAlpha(baseColor, opacity * 0.5f),
            CollectionUtils.multiplyAlpha(textColor, textOpacity),
        )
    }

    /**
     * Returns true when the app cannot yet write system settings and the permission screen was
     * launched. Returns false when writing is already allowed, and in that case starts nothing.
     */
    fun requestWriteSettings(context: Context): Boolean {
        if (!Settings.System.canWrite(context)) {
            val intent = Intent(context, PermissionActivity::class.java)
            // The context may be a service or application context. Starting an activity from a
            // non-activity context without NEW_TASK throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The wanted permission travels as the settings action string under the
            // permission_name extra.
            intent.putExtra("permission_name", Settings.ACTION_MANAGE_WRITE_SETTINGS)
            context.startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Runs only when no other resize of this view is in progress. The guard is cleared in
     * onAnimationEnd, so a call made during the 400 ms run is dropped rather than queued.
     */
    fun animateResize(view: View, key: String, show: Boolean) {
        // add is both the test and the claim: it returns false when the view is already present,
        // so a repeat call leaves before changing any state.
        if (!FloatingStyler.animatingViews.add(view)) return
        FloatingStyler.animating = true
        // Size names map to dp heights: small 60, large 80, x_large 96, xx_large 120. Any other
        // string gives 72.
        val sizeKey = Prefs.getSize(key)
        val sizeValue = when (sizeKey) {
            "floating_size_small" -> 60
            "floating_size_large" -> 80
            "floating_size_x_large" -> 96
            "floating_size_xx_large" -> 120
            else -> 72
        }
        val height = AdHelper.dipToPx(1, sizeValue.toFloat())
        // Showing animates from 0 to height, and hiding from height to 0. With xx_large it runs
        // between 0 and the pixel value of 120 dp. The target comes from prefs on each call, not
        // from the view's current height.
        val animator = ValueAnimator.ofInt(if (show) 0 else height, if (show) height else 0)
        animator.addUpdateListener(LayoutSizeUpdater(view, 1))
        animator.duration = 400
        // Shows the view at the start and leaves it GONE after a collapse, so a later tap can
        // expand it again; it also clears animating.
        animator.addListener(VisibilityAnimatorListener(view, show))
        animator.start()
    }

    /**
     * Assigns content and changes the text size only when the length crosses 3 characters. Going
     * from "99" to "100" shrinks the text to 16 dip; going from "100" to "7" restores 18 dip. When
     * both strings are on the same side of the threshold, the size is left alone. So an empty view
     * given "5" keeps whatever size its layout set.
     */
    fun setAdaptiveText(textView: TextView, content: String) {
        if (content.length >= 3) {
            if (textView.text.length < 3) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
        } else if (textView.text.length >= 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        // This assignment must stay after the checks, because they compare against the old text's
        // length.
        textView.text = content
    }

    /**
     * Hides dots, axis and the secondary line, and draws the primary line white with shadow alpha
     * 0.25. The appliers later replace the primary color with the scheme's text color, so calling
     * this after them would bring the white back.
     */
    fun styleCurveView(curveView: MathCurveView) {
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(Color.WHITE)
        curveView.setShadowAlpha(0.25f)
    }

    /**
     * Every branch returns early when getContentView gives null, so a preference change for a
     * window that is not showing has no effect. Keys not listed here are ignored. Each branch
     * passes its own key on, so each window reads its own alpha and color prefs.
     */
    fun applyColorByKey(key: String) {
        when (key) {
            "key_floating_pfs" -> {
                val view = FloatingWindows.getContentView(FloatingPfs::class.java) ?: return
                val colors = buildColorScheme("key_floating_pfs")
                view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
                view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
                view.findViewById<ThemeTextView>(R.id.text_ram_percent).setFixedColor(colors.textColor)
                view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
            }
            "key_floating_cpu_progress" -> {
                val view = FloatingWindows.getContentView(FloatingCpuProgress::class.java) ?: return
                applyCpuProgressColors(view)
            }
            "key_floating_battery_level" -> {
                val view = FloatingWindows.getContentView(FloatingBatteryLevel::class.java) ?: return
                applyBatteryLevelColors(view)
            }
            "key_floating_battery_temp" -> {
                val view = FloatingWindows.getContentView(FloatingBatteryTemp::class.java) ?: return
                applyBatteryTempColors(view)
            }
            "key_floating_clock_flip" -> {
                val view = FloatingWindows.getContentView(FloatingFlipClock::class.java) ?: return
                applyFlipClockColors(view, "key_floating_clock_flip")
            }
            "key_floating_home_entry" -> {
                val view = FloatingWindows.getContentView(FloatingAssistantWindow::class.java) ?: return
                applyHomeEntryColors(view)
            }
            "key_floating_ram_usage" -> {
                val view = FloatingWindows.getContentView(FloatingRamUsageWindow::class.java) ?: return
                applyRamUsageColors(view)
            }
            "key_floating_cpu_curve" -> {
                val view = FloatingWindows.getContentView(FloatingCpuCurve::class.java) ?: return
                applyCpuCurveColors(view)
            }
            "key_floating_cpu_usage" -> {
                val view = FloatingWindows.getContentView(FloatingCpuUsage::class.java) ?: return
                applyCpuUsageColors(view)
            }
            "key_floating_timer_digital" -> {
                val view = FloatingWindows.getContentView(FloatingTimerDigitalWindow::class.java) ?: return
                applyDigitalColors(view, "key_floating_timer_digital")
            }
            "key_floating_timer_flip" -> {
                val view = FloatingWindows.getContentView(FloatingTimerFlipWindow::class.java) ?: return
                applyFlipClockColors(view, "key_floating_timer_flip")
            }
            "key_floating_monitor" -> {
                val view = FloatingWindows.getContentView(FloatingMonitorWindow::class.java) ?: return
                applyMonitorColors(view)
            }
            "key_floating_home_app" -> {
                val view = FloatingWindows.getContentView(HomeAppWindow::class.java) ?: return
                applyHomeAppColors(view)
            }
            "key_floating_cpu_temp" -> {
                val view = FloatingWindows.getContentView(FloatingCpuTemp::class.java) ?: return
                applyCpuTempColors(view)
            }
            "key_floating_clock_digital" -> {
                val view = FloatingWindows.getContentView(FloatingDigitalClock::class.java) ?: return
                applyDigitalColors(view, "key_floating_clock_digital")
            }
        }
    }

    /**
     * Besides the usual three, it paints floating_battery_inner with mainColor, the same tone as
     * the inner panel.
     */
    fun applyBatteryLevelColors(view: View) {
        val colors = buildColorScheme("key_floating_battery_level")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_battery_inner).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
    }

    /**
     * Follows the applyDigitalColors pattern and also tints the temperature icon with the text
     * color.
     */
    fun applyBatteryTempColors(view: View) {
        val colors = buildColorScheme("key_floating_battery_temp")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_cpu_temp).setFixedColor(colors.textColor)
    }

    /**
     * Every child of both line containers must hold a curve_parent_icon and a cpu_curve, because
     * each lookup's result is used directly; a missing id makes the call throw. An empty container
     * is skipped. Curve lines take the text color, so they match the icons.
     */
    fun applyCpuCurveColors(view: View) {
        val colors = buildColorScheme("key_floating_cpu_curve")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        // container is reassigned for the small list, and both loops run the same body.
        var container = view.findViewById<LinearLayout>(R.id.cpu_big_line_container)
        for (i in 0 until container.childCount) {
            val curveParent = container.getChildAt(i)
            curveParent.findViewById<ThemeIcon>(R.id.curve_parent_icon).setFixedColor(colors.textColor)
            curveParent.findViewById<MathCurveView>(R.id.cpu_curve).setPrimaryColor(colors.textColor)
        }
        container = view.findViewById<LinearLayout>(R.id.cpu_small_line_container)
        for (i in 0 until container.childCount) {
            val curveParent = container.getChildAt(i)
            curveParent.findViewById<ThemeIcon>(R.id.curve_parent_icon).setFixedColor(colors.textColor)
            curveParent.findViewById<MathCurveView>(R.id.cpu_curve).setPrimaryColor(colors.textColor)
        }
    }

    /**
     * Walks both line containers like applyCpuCurveColors, but each child holds a progress bar, a
     * label and an icon, all driven by the text color.
     */
    fun applyCpuProgressColors(view: View) {
        val colors = buildColorScheme("key_floating_cpu_progress")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        var container = view.findViewById<LinearLayout>(R.id.cpu_big_line_container)
        for (i in 0 until container.childCount) {
            val lineParent = container.getChildAt(i)
            val progressBar = lineParent.findViewById<ThemeProgressbar>(R.id.progress_bar)
                .apply {
                    setFixedColor(colors.textColor)
                    // Track color: text color at 30% alpha
                    setBackgroundFixColor(MathUtil.scaleValue(0.3f * 0xFF).toInt() shl 24 or (0xffffff and colors.textColor))
                }
            lineParent.findViewById<ThemeTextView>(R.id.line_text).setFixedColor(colors.textColor)
            lineParent.findViewById<ThemeIcon>(R.id.line_parent_icon).setFixedColor(colors.textColor)
        }
        container = view.findViewById<LinearLayout>(R.id.cpu_small_line_container)
        for (i in 0 until container.childCount) {
            val lineParent = container.getChildAt(i)
            val progressBar = lineParent.findViewById<ThemeProgressbar>(R.id.progress_bar)
                .apply {
                    setFixedColor(colors.textColor)
                    // Same formula as the big list: 0xffffff and textColor keeps only the RGB
                    // bits, dropping the text alpha, before the 0.3 alpha byte is placed on top.
                    setBackgroundFixColor(MathUtil.scaleValue(0.3f * 0xFF).toInt() shl 24 or (0xffffff and colors.textColor))
                }
            lineParent.findViewById<ThemeTextView>(R.id.line_text).setFixedColor(colors.textColor)
            lineParent.findViewById<ThemeIcon>(R.id.line_parent_icon).setFixedColor(colors.textColor)
        }
    }

    /**
     * Covers the text, the temperature icon, the curve icon and the curve line, all with the text
     * color.
     */
    fun applyCpuTempColors(view: View) {
        val colors = buildColorScheme("key_floating_cpu_temp")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeRoundImage>(R.id.curve_parent_icon).setFixedColor(colors.textColor)
        view.findViewById<MathCurveView>(R.id.curve_view).setPrimaryColor(colors.textColor)
    }

    /**
     * Same layout pattern as applyCpuTempColors, with a line icon in place of the temperature
     * icon.
     */
    fun applyCpuUsageColors(view: View) {
        val colors = buildColorScheme("key_floating_cpu_usage")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.line_parent_icon).setFixedColor(colors.textColor)
        view.findViewById<ThemeRoundImage>(R.id.curve_parent_icon).setFixedColor(colors.textColor)
        view.findViewById<MathCurveView>(R.id.curve_view).setPrimaryColor(colors.textColor)
    }

    /**
     * key only selects whose prefs are read. Both the digital clock and the digital timer layouts
     * must contain all three ids used here.
     */
    fun applyDigitalColors(view: View, key: String) {
        val colors = buildColorScheme(key)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
    }

    /**
     * The floating_clock frame gets dimColor. The flip view gets the text color for digits and a
     * mask derived from mainColor. No separate inner panel is painted here.
     */
    fun applyFlipClockColors(view: View, key: String) {
        val colors = buildColorScheme(key)
        val mainColor = colors.mainColor
        // Flip mask uses the main color fully opaque
        val color = Color.argb(255, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_clock).setFixedColor(colors.dimColor)
        val flipClocView = view.findViewById<FlipClockView>(R.id.flipclock)
        flipClocView.fontColor = colors.textColor
        flipClocView.maskColor = color
        flipClocView.refreshGroups()
    }

    /**
     * Eight digit cells, for hours, minutes, seconds and milliseconds, and the separator ring take
     * mainColor on a dimColor background. The separator icon, the add icons and the data icon take
     * the text color.
     */
    fun applyHomeAppColors(view: View) {
        val colors = buildColorScheme("key_floating_home_app")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg)
            .setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_clock_separater_outer)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeIcon>(R.id.floating_clock_separater_icon)
            .setFixedColor(colors.textColor)

        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_hour_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_hour_unit)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_min_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_min_unit)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_sec_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_sec_unit)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_msec_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_msec_unit)
            .setFixedColor(colors.mainColor)

        view.findViewById<ThemeIcon>(R.id.entry_add_icon_1)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_2)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_3)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_4)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_6)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_7)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_8)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_add_icon_9)
            .setFixedColor(colors.textColor)

        view.findViewById<ThemeIcon>(R.id.floating_home_data_icon)
            .setFixedColor(colors.textColor)
    }

    /**
     * Uses the same digit cells and separator ring as applyHomeAppColors, but the entry_icon ids
     * instead of the add icons, and no separator icon. It also paints the two line containers with
     * the text color.
     */
    fun applyHomeEntryColors(view: View) {
        val colors = buildColorScheme("key_floating_home_entry")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg)
            .setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_clock_separater_outer)
            .setFixedColor(colors.mainColor)

        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_hour_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_hour_unit)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_min_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_min_unit)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_sec_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_sec_unit)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_msec_dec)
            .setFixedColor(colors.mainColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.clock_view_msec_unit)
            .setFixedColor(colors.mainColor)

        view.findViewById<ThemeIcon>(R.id.entry_icon_1)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_2)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_3)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_4)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_6)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_7)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_8)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.entry_icon_9)
            .setFixedColor(colors.textColor)

        view.findViewById<ThemeIcon>(R.id.floating_home_data_icon)
            .setFixedColor(colors.textColor)

        view.findViewById<ThemeRectRelativeLayout>(R.id.cpu_big_line_container)
            .setFixedColor(colors.textColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.cpu_small_line_container)
            .setFixedColor(colors.textColor)
    }

    /**
     * Apart from the two backgrounds, every icon and label takes the text color: temperature,
     * thread, memory and advice.
     */
    fun applyMonitorColors(view: View) {
        val colors = buildColorScheme("key_floating_monitor")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_thread_installing).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_thread_running).setFixedColor(colors.textColor)
        view.findViewById<ThemeTextView>(R.id.text_thread).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_mem_free).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.icon_mem_buff).setFixedColor(colors.textColor)
        view.findViewById<ThemeTextView>(R.id.text_advise).setFixedColor(colors.textColor)
    }

    /**
     * Same pattern as applyCpuUsageColors: text, two icons and the curve line all take the text
     * color.
     */
    fun applyRamUsageColors(view: View) {
        val colors = buildColorScheme("key_floating_ram_usage")
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_widget_bg).setFixedColor(colors.dimColor)
        view.findViewById<ThemeRectRelativeLayout>(R.id.floating_cpu_main).setFixedColor(colors.mainColor)
        view.findViewById<ThemeTextView>(R.id.text_cpu_temp).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.line_parent_icon).setFixedColor(colors.textColor)
        view.findViewById<ThemeIcon>(R.id.curve_parent_icon).setFixedColor(colors.textColor)
        view.findViewById<MathCurveView>(R.id.curve_view).setPrimaryColor(colors.textColor)
    }
}

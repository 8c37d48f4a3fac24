/*
 * Holds the single crosshair overlay and its draggable control panel as process-wide state, built
 * once by init from an Activity's window manager. The movement helpers shift the reticle only
 * while it is attached. applyStoredStyle rebuilds the reticle's look and position from saved
 * preferences. init must run before any other member is used, since the lateinit views throw
 * otherwise.
 */
package app.sniper

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import app.adapter.AdHelper
import app.core.AppContext
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.view.FloatingView
import app.util.Helpers
import app.prefs.PrefsHolder

object SniperWindow {
    /**
     * Holds the application context, not the Activity passed to init.
     */
    lateinit var context: Context
    lateinit var windowManager: WindowManager
    lateinit var floatingSniperView: FloatingView
    lateinit var floatingCtrlView: FloatingView

    /**
     * Half of the display size in pixels; zero means init has not measured it yet.
     */
    var screenHalfWidth = 0
    var screenHalfHeight = 0
    /**
     * Reticle base size in pixels, multiplied by the stored scale in applyStoredStyle.
     */
    var sizeDp = 0

    fun moveHorizontally(step: Int) {
        // Each call re-checks attachment, so a detached reticle is left unchanged; the step is
        // added to the current origin, not to the center.
        if (isAttached()) floatingSniperView.setPosition(floatingSniperView.originX + step, floatingSniperView.originY)
        if (isAttached()) floatingSniperView.updatePosition()
    }

    fun moveVertically(step: Int) {
        if (isAttached()) floatingSniperView.setPosition(floatingSniperView.originX, floatingSniperView.originY + step)
        if (isAttached()) floatingSniperView.updatePosition()
    }

    fun init(activity: Activity) {
        windowManager = activity.windowManager
        context = activity.applicationContext

        // Initialize screenHalfWidth and screenHalfHeight once
        if (screenHalfWidth == 0) {
            // These metrics stay in effect only if the getRealSize call below cannot be made.
            val display = windowManager.defaultDisplay
            val point = Point()
            val wRealDisplay = DisplayMetrics()
            display.getMetrics(wRealDisplay)

            screenHalfWidth = wRealDisplay.widthPixels
            screenHalfHeight = wRealDisplay.heightPixels

            // Prefer the real display size when it can be read
            try {
                val realSize = Display::class.java.getMethod("getRealSize", Point::class.java)
                realSize.invoke(display, point)
                screenHalfWidth = point.x
                screenHalfHeight = point.y
            } catch (ignored: Exception) {
            }
            // Halved after the source is chosen; for example, a 1080 by 2340 display gives 540 and
            // 1170, the reticle's default center.
            screenHalfWidth /= 2
            screenHalfHeight /= 2

            // The reticle is fixed in place but clickable; tapping it opens the control panel
            // through listener 0.
            floatingSniperView = FloatingView(context)
            val contentView = Helpers.inflate(context, R.layout.sniper_layout, null, "inflate(...)")
            floatingSniperView.setContentView(contentView)
            floatingSniperView.draggable = false
            floatingSniperView.setIsClickable(true)
            floatingSniperView.setMoveDirection(FloatingView.MoveDirection.DIRECTION_CENTER)
            floatingSniperView.setPosition(screenHalfWidth, screenHalfHeight)

            val closeButton = contentView.findViewById<View>(R.id.sniper_float_image)
            closeButton.setOnClickListener(SniperClickListener(0))

            // The control panel starts at 0, 0 and can be dragged; its close button uses listener
            // 1.
            floatingCtrlView = FloatingView(context)
            val contentViewCtrl = Helpers.inflate(context, R.layout.controls_layout, null, "inflate(...)")
            floatingCtrlView.setContentView(contentViewCtrl)
            floatingCtrlView.draggable = true
            floatingCtrlView.setIsClickable(true)
            floatingCtrlView.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
            floatingCtrlView.setPosition(0, 0)

            contentViewCtrl.findViewById<View>(R.id.close_ctrl_btn).setOnClickListener(SniperClickListener(1))
            sizeDp = AdHelper.dipToPx(1, 40)
        }
    }

    /**
     * The reticle counts as shown exactly when its view has a parent.
     */
    fun isAttached() : Boolean{
        return floatingSniperView.parent != null
    }

    fun refreshColor() {
        // Acts only while the reticle is not shown. It adds the reticle to the window and tints it
        // with the stored color, defaulting to the c3 resource color, then applies the rest of the
        // stored style.
        if (!isAttached()) {
            floatingSniperView.addToWindow()
            val close = floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image)
            val color = AppContext.get().resources.getColor(R.color.c3)
            close.fixedColor = PrefsHolder.sp.getInt(
                "key_sniper_color",
                color
            )
            applyStoredStyle()
        }
    }

    /** Crosshair styles in the order of the stored "key_sniper_style" index. */
    val styleIds = intArrayOf(
        R.drawable.focus_color_none, R.drawable.sniper_color_white, R.drawable.sniper_color_pink,
        R.drawable.sniper_color_red, R.drawable.sniper_color_orange, R.drawable.sniper_color_yellow,
        R.drawable.sniper_color_green, R.drawable.sniper_color_cyan, R.drawable.sniper_color_blue,
        R.drawable.sniper_thin_white, R.drawable.sniper_thin, R.drawable.sniper_finger_white,
        R.drawable.sniper_finger_pink, R.drawable.sniper_finger_red, R.drawable.sniper_finger,
    )

    /**
     * Applies the stored style, opacity, scale and offset to the reticle, so a crosshair shown
     * without its settings page (game boost) looks as set up there.
     */
    fun applyStoredStyle() {
        val image = floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image)
        val style = PrefsHolder.sp.getInt("key_sniper_style", 0)
        // An out-of-range stored index falls back to the first style.
        image.imageResId = styleIds[if (style in styleIds.indices) style else 0]
        // Stored as a percentage: the default 85 gives alpha 0.85.
        floatingSniperView.alpha = PrefsHolder.sp.getInt("key_sniper_alpha", 85) / 100f
        // The default scale of 200 doubles the base size; for example, a base of 100 pixels gives
        // 200 for both width and height.
        val size = (PrefsHolder.sp.getInt("key_sniper_scale", 200) / 100f * sizeDp).toInt()
        image.layoutParams = image.layoutParams.apply { width = size; height = size }
        val landscape = context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        // Center plus the saved nudge offsets, with the halves swapped in landscape as in the
        // recenter click.
        floatingSniperView.setPosition(
            (if (landscape) screenHalfHeight else screenHalfWidth) + PrefsHolder.sp.getInt("key_increment_x", 0),
            (if (landscape) screenHalfWidth else screenHalfHeight) + PrefsHolder.sp.getInt("key_increment_y", 0),
        )
        floatingSniperView.updatePosition()
    }
}

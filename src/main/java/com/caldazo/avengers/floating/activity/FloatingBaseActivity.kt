/*
 * Provides the shared base for floating-window settings pages: subclasses name a window class and
 * a preference key, and this class wires the common controls for show/hide, size, colour, alpha
 * and docking to them. Views are resolved lazily with findViewById, so they are first touched in
 * onCreate after super.onCreate and in bindClickListeners, which a subclass calls itself. Size and
 * colour choices are shown by resetting every option and then highlighting the one that matches
 * the stored key. A size change also rebuilds a showing window through FloatingWindows, while
 * colour handling goes to FloatingStyler.
 */
package com.caldazo.avengers.floating.activity

import app.floating.setImageResId
import app.floating.setColorMode
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.FloatingView
import com.caldazo.walkr.view.RoundCheckView
import app.adapter.Prefs
import app.floating.FloatingStyler
import app.floating.FloatingWindows
import app.prefs.PrefsHolder.sp
import com.caldazo.avengers.R
import app.setting.ViewClickListener

abstract class FloatingBaseActivity : SwipeActivity() {
    /**
     * The model is read from the launching intent only on first use; if the extra is absent or of
     * another type, the cast throws at that first read.
     */
    val model by lazy { intent.getSerializableExtra("floating_model") as FloatingModel }
    private val smallSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.floating_small_size) }
    private val normalSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.floating_normal_size) }
    private val largeSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.floating_large_size) }
    private val xLargeSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.floating_x_large_size) }
    private val xxLargeSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.floating_xx_large_size) }
    private val smallSizeText by lazy { findViewById<ThemeTextView>(R.id.floating_small_size_text) }
    private val normalSizeText by lazy { findViewById<ThemeTextView>(R.id.floating_normal_size_text) }
    private val largeSizeText by lazy { findViewById<ThemeTextView>(R.id.floating_large_size_text) }
    private val xLargeSizeText by lazy { findViewById<ThemeTextView>(R.id.floating_x_large_size_text) }
    private val xxLargeSizeText by lazy { findViewById<ThemeTextView>(R.id.floating_xx_large_size_text) }
    private val blackCheck by lazy { findViewById<RoundCheckView>(R.id.floating_color_black_check) }
    private val whiteCheck by lazy { findViewById<RoundCheckView>(R.id.floating_color_white_check) }
    private val greenCheck by lazy { findViewById<RoundCheckView>(R.id.floating_color_green_check) }
    private val blueCheck by lazy { findViewById<RoundCheckView>(R.id.floating_color_blue_check) }
    private val yellowCheck by lazy { findViewById<RoundCheckView>(R.id.floating_color_yellow_check) }
    private val purpleCheck by lazy { findViewById<RoundCheckView>(R.id.floating_color_purple_check) }

    abstract fun getWindowClass(): Class<*>

    open fun needsAccessibility(): Boolean = false

    abstract fun getPrefKey(): String

    /**
     * This class's own onCreate doesn't call it, so a subclass must invoke it once its layout is
     * in place.
     */
    fun bindClickListeners() {
        smallSizeLayout.setOnClickListener(ClickHandler(this, 8))
        normalSizeLayout.setOnClickListener(ClickHandler(this, 9))
        largeSizeLayout.setOnClickListener(ClickHandler(this, 10))
        xLargeSizeLayout.setOnClickListener(ClickHandler(this, 0))
        xxLargeSizeLayout.setOnClickListener(ClickHandler(this, 1))
        // Only marks the stored size: opening the page leaves a shown window as it is.
        selectSize(Prefs.getSize(getPrefKey()), false)
    }

    /**
     * Filling the header from model forces the intent extra to be read, so this method fails if
     * the extra is absent.
     */
    fun bindModelInfo() {
        findViewById<ThemeIcon>(R.id.floating_home_icon).setImageResId(model.icon)
        findViewById<ThemeTextView>(R.id.floating_home_title).setText(model.title)
        findViewById<ThemeTextView>(R.id.floating_home_content).setText(model.content)
    }

    /**
     * All six checks are cleared first, so at most one stays checked; a key outside the six leaves
     * none checked. FloatingStyler then receives this page's preference key rather than colorKey.
     */
    fun selectColor(colorKey: String) {
        blackCheck.setCheck(false)
        whiteCheck.setCheck(false)
        greenCheck.setCheck(false)
        blueCheck.setCheck(false)
        yellowCheck.setCheck(false)
        purpleCheck.setCheck(false)
        when (colorKey) {
            "color_black" -> blackCheck.setCheck(true)
            "color_white" -> whiteCheck.setCheck(true)
            "color_green" -> greenCheck.setCheck(true)
            "color_blue" -> blueCheck.setCheck(true)
            "color_yellow" -> yellowCheck.setCheck(true)
            "color_purple" -> purpleCheck.setCheck(true)
        }
        FloatingStyler.applyColorByKey(getPrefKey())
    }

    /**
     * Does nothing when getFloatingView returns null. onCreate passes the dock switch's state, so
     * a checked dock switch leaves the window moving in its default direction, and an unchecked
     * one fixes it in place.
     */
    fun setFloatingMovable(movable: Boolean) {
        if (movable) {
            FloatingWindows.getFloatingView(getWindowClass())?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_DEFAULT)
        } else {
            FloatingWindows.getFloatingView(getWindowClass())?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
        }
    }

    /**
     * Unselected options use colour mode 1 for the box and 5 for the label, and the chosen one
     * swaps these to 5 and 0. For example, "floating_size_large" turns largeSizeLayout to 5 and
     * largeSizeText to 0 while the other four stay at 1 and 5. An unknown key leaves all five
     * unselected.
     */
    fun selectSize(sizeKey: String, recreate: Boolean = true) {
        smallSizeLayout.setColorMode(1)
        normalSizeLayout.setColorMode(1)
        largeSizeLayout.setColorMode(1)
        xLargeSizeLayout.setColorMode(1)
        xxLargeSizeLayout.setColorMode(1)
        smallSizeText.setColorMode(5)
        normalSizeText.setColorMode(5)
        largeSizeText.setColorMode(5)
        xLargeSizeText.setColorMode(5)
        xxLargeSizeText.setColorMode(5)
        when (sizeKey) {
            "floating_size_xx_large" -> {
                xxLargeSizeLayout.setColorMode(5)
                xxLargeSizeText.setColorMode(0)
            }

            "floating_size_x_large" -> {
                xLargeSizeLayout.setColorMode(5)
                xLargeSizeText.setColorMode(0)
            }

            "floating_size_large" -> {
                largeSizeLayout.setColorMode(5)
                largeSizeText.setColorMode(0)
            }

            "floating_size_normal" -> {
                normalSizeLayout.setColorMode(5)
                normalSizeText.setColorMode(0)
            }

            "floating_size_small" -> {
                smallSizeLayout.setColorMode(5)
                smallSizeText.setColorMode(0)
            }
        }

        // Recreate a showing window so the new size takes effect
        val windowClass = getWindowClass()
        // Nothing is rebuilt while the window is hidden, and a rebuilt window is shown at (0, 0)
        // rather than at its previous position.
        if (recreate && FloatingWindows.isShowing(windowClass)) {
            FloatingWindows.remove(windowClass)
            FloatingWindows.show(this, windowClass, 0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val xWindowSwitch = findViewById<ThemeSwitch>(R.id.floating_window_switch)
        // The switch mirrors whether the window is currently showing, not a stored preference.
        xWindowSwitch.setChecked(FloatingWindows.isShowing(getWindowClass()))
        xWindowSwitch.setOnClickListener(FloatingSwitchListener(xWindowSwitch, this))

        val xAlphaView = findViewById<TextView>(R.id.floating_alpha)
        // Shows the stored alpha as a percentage; for example, 80 displays "80%".
        xAlphaView.text = "${Prefs.getAlpha(getPrefKey())}%"
        findViewById<View>(R.id.floating_alpha_select).setOnClickListener(ViewClickListener(this, 7, xAlphaView))
        blackCheck.setOnClickListener(ClickHandler(this, 2))
        whiteCheck.setOnClickListener(ClickHandler(this, 3))
        greenCheck.setOnClickListener(ClickHandler(this, 4))
        blueCheck.setOnClickListener(ClickHandler(this, 5))
        yellowCheck.setOnClickListener(ClickHandler(this, 6))
        purpleCheck.setOnClickListener(ClickHandler(this, 7))
        // On every page open, this marks the stored colour and hands the page's key to
        // FloatingStyler.
        selectColor(Prefs.getColor(getPrefKey()))

        val xDockSwitch = findViewById<ThemeSwitch>(R.id.floating_dock_switch)
        // The dock flag is stored under the preference key plus "_dock" and defaults to off when
        // nothing is stored.
        xDockSwitch.setChecked(sp.getBoolean("${getPrefKey()}_dock", false))
        xDockSwitch.setOnClickListener(FloatingSwitchListener(this, xDockSwitch))
        // This runs right after the switch is set, so a window that is already showing takes the
        // stored dock state's move direction as soon as the page opens.
        setFloatingMovable(xDockSwitch.isChecked)
    }
}

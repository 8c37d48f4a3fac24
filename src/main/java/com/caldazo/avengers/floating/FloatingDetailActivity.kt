/*
 * Shows the settings screen for one floating item, described by the FloatingModel passed in the
 * launching intent, and wires its switches, color dots, size tiles and value rows to listener
 * objects. onCreate fills the header from the model and sets both switches from
 * FloatingViewManager and FloatingSettings. It then applies the move direction and marks the
 * stored color and size through selectColor and selectSize. Both of those methods clear every
 * option before marking one, so one option is highlighted when the key matches and none when it
 * does not. The temperature row is shown only for the CPU and battery temperature keys.
 */
package com.caldazo.avengers.floating

import settings.FloatingSettings

import overlay.FloatingClickListener
import overlay.FloatingPrefsUpdater
import overlay.FloatingToggleListener
import overlay.FloatingViewManager
import overlay.TempClickListener
import overlay.TemperatureSwitchListener

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.FloatingView
import com.caldazo.walkr.view.RoundCheckView

class FloatingDetailActivity : SwipeActivity() {

    companion object {
        const val defaultIndex = 0
    }

    override fun y() = R.layout.activity_floating
    /**
     * Read lazily on first access. If the intent has no extra under KEY_FLOATING_MODEL, the cast
     * to the non-null FloatingModel throws.
     */
    val model by lazy { intent.getParcelableExtra(Constants.KEY_FLOATING_MODEL) as FloatingModel }

    /**
     * Each view is looked up on first access and then cached for the life of the activity.
     */
    private val blackColorView by lazy { findViewById<RoundCheckView>(R.id.background_black) }
    private val whiteColorView by lazy { findViewById<RoundCheckView>(R.id.background_white) }
    private val greenColorView by lazy { findViewById<RoundCheckView>(R.id.background_green) }
    private val blueColorView by lazy { findViewById<RoundCheckView>(R.id.background_blue) }
    private val yellowColorView by lazy { findViewById<RoundCheckView>(R.id.background_yellow) }
    private val purpleColorView by lazy { findViewById<RoundCheckView>(R.id.background_purple) }

    private val smallSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.small_size) }
    private val normalSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.normal_size) }
    private val largeSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.large_size) }
    private val xLargeSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.x_large_size) }
    private val xxLargeSizeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.xx_large_size) }

    private val smallSizeText by lazy { findViewById<ThemeTextView>(R.id.small_size_text) }
    private val normalSizeText by lazy { findViewById<ThemeTextView>(R.id.normal_size_text) }
    private val largeSizeText by lazy { findViewById<ThemeTextView>(R.id.large_size_text) }
    private val xLargeSizeText by lazy { findViewById<ThemeTextView>(R.id.x_large_size_text) }
    private val xxLargeSizeText by lazy { findViewById<ThemeTextView>(R.id.xx_large_size_text) }

    /**
     * true gives DIRECTION_DEFAULT and false gives DIRECTION_NONE; when FloatingViewManager.float
     * returns null, the safe call does nothing.
     */
    fun applyMoveDirection(value: Boolean) {
        if (value) {
            FloatingViewManager.float(model.floatingClass)?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_DEFAULT)
        } else {
            FloatingViewManager.float(model.floatingClass)?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
        }
    }

    /**
     * Every size tile and label is first reset to modes 1 and 5. Only the tile matching key then
     * gets mode 5, and its label mode 0; an unknown key leaves all of them reset.
     */
    fun selectSize(key: String) {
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

        when (key) {
            "floating_size_normal" -> {
                normalSizeLayout.setColorMode(5)
                normalSizeText.setColorMode(0)
            }
            "floating_size_x_large" -> {
                xLargeSizeLayout.setColorMode(5)
                xLargeSizeText.setColorMode(0)
            }
            "floating_size_large" -> {
                largeSizeLayout.setColorMode(5)
                largeSizeText.setColorMode(0)
            }
            "floating_size_small" -> {
                smallSizeLayout.setColorMode(5)
                smallSizeText.setColorMode(0)
            }
            "floating_size_xx_large" -> {
                xxLargeSizeLayout.setColorMode(5)
                xxLargeSizeText.setColorMode(0)
            }
        }

        // Only a view that is already running is stopped and started again, with 0, 0 as the last
        // two start arguments; a stopped view stays stopped.
        if (FloatingViewManager.isRunning(model.floatingClass)) {
            FloatingViewManager.stop(model.floatingClass)
            FloatingViewManager.start(this, model.floatingClass, 0, 0)
        }
    }

    /**
     * Uses the same reset-then-mark pattern as selectSize: all six dots are unchecked, the
     * matching one is checked, and an unmatched key leaves none checked.
     */
    fun selectColor(color: String) {
        blackColorView.setCheck(false)
        whiteColorView.setCheck(false)
        greenColorView.setCheck(false)
        blueColorView.setCheck(false)
        yellowColorView.setCheck(false)
        purpleColorView.setCheck(false)

        when (color) {
            "color_black" -> blackColorView.setCheck(true)
            "color_white" -> whiteColorView.setCheck(true)
            "color_green" -> greenColorView.setCheck(true)
            "color_blue" -> blueColorView.setCheck(true)
            "color_yellow" -> yellowColorView.setCheck(true)
            "color_purple" -> purpleColorView.setCheck(true)
        }

        // Saves under model.key, not under color, and runs on every call, including the initial
        // one from onCreate.
        FloatingPrefsUpdater.saveSelection(model.key)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ThemeIcon>(R.id.item_icon).setImageResId(model.icon)
        findViewById<ThemeTextView>(R.id.item_title).setText(model.title)
        findViewById<ThemeTextView>(R.id.item_content).setText(model.content)

        val mainSwitch = findViewById<ThemeSwitch>(R.id.main_switch)
        // The main switch mirrors whether the floating view for this class is running; the item
        // switch mirrors the stored enabled flag for model.key.
        mainSwitch.isChecked = FloatingViewManager.isRunning(model.floatingClass)
        mainSwitch.setOnClickListener(FloatingToggleListener(mainSwitch, this))

        val detailSwitch = findViewById<ThemeSwitch>(R.id.item_switch)
        detailSwitch.isChecked = FloatingSettings.isFloatingEnabled(model.key)
        detailSwitch.setOnClickListener(FloatingToggleListener(this, detailSwitch))

        // The move direction follows the item switch's stored state.
        applyMoveDirection(detailSwitch.isChecked)

        // Indices 5 to 10 go to the six color dots, 11 to the more row and 0 to 4 to the size
        // tiles; this number is the only argument that differs between the FloatingClickListener
        // instances.
        blackColorView.setOnClickListener(FloatingClickListener(this, 5))
        whiteColorView.setOnClickListener(FloatingClickListener(this, 6))
        greenColorView.setOnClickListener(FloatingClickListener(this, 7))
        blueColorView.setOnClickListener(FloatingClickListener(this, 8))
        yellowColorView.setOnClickListener(FloatingClickListener(this, 9))
        purpleColorView.setOnClickListener(FloatingClickListener(this, 10))
        // The stored color is marked after the listeners are attached.
        selectColor(FloatingSettings.getColorKey(model.key))

        findViewById<View>(R.id.item_more_layout).setOnClickListener(FloatingClickListener(this, 11))

        // tempFormat
        if (model.key == "key_floating_cpu_temp") {
            findViewById<View>(R.id.item_temp_layout).visibility = View.VISIBLE
            val tempFormatValue = findViewById<TextView>(R.id.temp_format_value)
            val cpuTemp = FloatingSettings.getCpuTemp()
            tempFormatValue.text = if (FloatingSettings.isCelsius()) {
                // A reading of -1000 is shown as a dash in either unit instead of a number.
                if (cpuTemp == -1000) {
                    "-°C"
                } else {
                    cpuTemp.toString() + "°C"
                }
            } else {
                // Fahrenheit is computed from the value shown as Celsius and then truncated toward
                // zero by toLong: 37 gives 98.6, shown as 98°F.
                if (cpuTemp == -1000) {
                    "-°F"
                } else {
                    (cpuTemp.toDouble() * 1.8 + 32).toLong().toString() + "°F"
                }
            }

            findViewById<View>(R.id.temp_format_layout).setOnClickListener(TempClickListener(this, tempFormatValue, 2))

            val tempFormatSwitch = findViewById<ThemeSwitch>(R.id.temp_format_switch)
            tempFormatSwitch.isChecked = FloatingSettings.isCpuTempEnabled()
            tempFormatSwitch.setOnClickListener(TemperatureSwitchListener(tempFormatSwitch, 0))
        } else if (model.key == "key_floating_battery_temp") {
            findViewById<View>(R.id.item_temp_layout).visibility = View.VISIBLE
            val tempFormatValue = findViewById<TextView>(R.id.temp_format_value)
            val batteryTemp = FloatingSettings.getBatteryTemp()
            tempFormatValue.text = if (FloatingSettings.isCelsius()) {
                if (batteryTemp == -1000) {
                    "-°C"
                } else {
                    batteryTemp.toString() + "°C"
                }
            } else {
                // Uses the same conversion as the CPU branch: 40 gives 104.0, shown as 104°F.
                if (batteryTemp == -1000) {
                    "-°F"
                } else {
                    (batteryTemp.toDouble() * 1.8 + 32).toLong().toString() + "°F"
                }
            }
            findViewById<View>(R.id.temp_format_layout).setOnClickListener(TempClickListener(this, tempFormatValue, 0))

            val tempFormatSwitch = findViewById<ThemeSwitch>(R.id.temp_format_switch)
            tempFormatSwitch.isChecked = FloatingSettings.isBatteryTempEnabled()
            tempFormatSwitch.setOnClickListener(TemperatureSwitchListener(tempFormatSwitch, 1))
        } else {
            // Any other key hides the temperature row.
            findViewById<View>(R.id.item_temp_layout).visibility = View.GONE
        }

        val alphaValue = findViewById<TextView>(R.id.item_alpha_value)
        // Opacity is shown as the stored number with a percent sign appended, so 80 shows as
        // "80%".
        alphaValue.text = FloatingSettings.getOpacity(model.key).toString() + "%"

        // This is the same TempClickListener class the temperature format rows use with 2 and 0,
        // here given index 1.
        findViewById<View>(R.id.item_alpha_layout).setOnClickListener(TempClickListener(this, alphaValue, 1))

        // size
        smallSizeLayout.setOnClickListener(FloatingClickListener(this, 0))
        normalSizeLayout.setOnClickListener(FloatingClickListener(this, 1))
        largeSizeLayout.setOnClickListener(FloatingClickListener(this, 2))
        xLargeSizeLayout.setOnClickListener(FloatingClickListener(this, 3))
        xxLargeSizeLayout.setOnClickListener(FloatingClickListener(this, 4))
        // Runs last, after the size listeners are attached; if the floating view is running, this
        // initial call also restarts it through selectSize.
        selectSize(FloatingSettings.getSizeKey(model.key))
    }
}

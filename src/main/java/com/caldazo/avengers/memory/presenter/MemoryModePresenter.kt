/*
 * Serves two layouts chosen by mode. Mode 0 shows the cache usage percent and a curve of
 * AppManager.history. It registers a MemoryListener between bind and unbind. Mode 1 binds
 * custom-mode settings rows: four toggles share one SniperClickListener, the brightness and
 * timeout rows get ColorModeBinder instances, and the rows' states come from PrefsHolder. The
 * three Any-typed fields change meaning by mode and are cast back where used.
 */
package com.caldazo.avengers.memory.presenter

import android.view.View
import android.widget.TextView
import settings.ColorModeBinder
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch
import app.sniper.SniperClickListener
import app.model.Model
import java.math.BigDecimal
import app.prefs.PrefsHolder

class MemoryModePresenter(val mode: Int) : Presenter() {
    /**
     * In mode 1 this holds the shared SniperClickListener; in mode 0, bind replaces it with the
     * memory_str TextView.
     */
    var mItemHandler: Any? = null
    /**
     * Set in init to a ColorModeBinder for mode 1 or a MemoryListener otherwise; bind and unbind
     * cast it to the type their mode expects.
     */
    val refreshListener: Any
    /**
     * A ColorModeBinder for mode 1; mode 0's bind replaces it with the MathCurveView.
     */
    var curveView: Any? = null

    init {
        when (mode) {
            1 -> {
                mItemHandler = SniperClickListener(12)
                curveView = ColorModeBinder(this, 1)
                refreshListener = ColorModeBinder(this, 0)
            }
            else -> { refreshListener = MemoryListener(this, 3) }
        }
    }

    override fun bind(data: Model?) {
        when (mode) {
            0 -> {
                var progress: Long
                val textview = view.findViewById<TextView>(R.id.memory_str).apply {
                    mItemHandler = this
                }

                val totalCache = AppManager.totalCache()
                val freeCache = AppManager.freeCache()
                // With a zero total the text is left as is, avoiding division by zero; for
                // example, 8 GB total with 2 GB free gives 75.
                if (totalCache > 0) {
                    progress = (totalCache - freeCache) * 100 / totalCache
                    textview.text = progress.toString()
                }

                view.findViewById<MathCurveView>(R.id.curve_view).apply {
                    curveView = this
                    maxCounts = 40
                    maxPoint = BigDecimal.valueOf(100)
                    setShowAxis(false)
                    setShowSecondary(false)
                    val primaryPoints = ArrayList<BigDecimal>()
                    AppManager.history.forEach {
                        // Each history value is truncated to an Int before it becomes a point.
                        primaryPoints.add(BigDecimal(it.toInt()))
                    }
                    setPrimaryPoints(primaryPoints)
                }
                // Registered on every bind; unbind for mode 0 removes this same instance.
                refreshListener.apply { AppManager.addListener(this as MemoryListener) }
            }
            else -> {
                // All four toggles share the single SniperClickListener made in init.
                view.findViewById<View>(R.id.mode_custom_wifi).setOnClickListener(mItemHandler as SniperClickListener?)
                view.findViewById<View>(R.id.mode_custom_bluetooth).setOnClickListener(mItemHandler as SniperClickListener?)
                view.findViewById<View>(R.id.mode_custom_haptic).setOnClickListener(mItemHandler as SniperClickListener?)
                view.findViewById<View>(R.id.mode_custom_mute).setOnClickListener(mItemHandler as SniperClickListener?)
                view.findViewById<View>(R.id.mode_custom_brightness).setOnClickListener(refreshListener as ColorModeBinder)
                view.findViewById<View>(R.id.mode_custom_timeout).setOnClickListener(curveView as ColorModeBinder)
                view.findViewById<ThemeSwitch>(R.id.mode_custom_wifi).isChecked = PrefsHolder.getBoolean("MODE_CUSTOM_WIFI", false)
                view.findViewById<ThemeSwitch>(R.id.mode_custom_bluetooth).isChecked = PrefsHolder.getBoolean("MODE_CUSTOM_BLUETOOTH", false)
                view.findViewById<ThemeSwitch>(R.id.mode_custom_haptic).isChecked = PrefsHolder.getBoolean("MODE_CUSTOM_HAPTIC", false)
                // Mute is stored inverted: the switch is checked when the pref is false, and with
                // no stored value (default true) it starts unchecked.
                view.findViewById<ThemeSwitch>(R.id.mode_custom_mute).isChecked = !PrefsHolder.getBoolean("MODE_CUSTOM_MUTE", true)
                // Brightness shows 20 when no value is stored.
                view.findViewById<TextView>(R.id.mode_custom_brightness_value).text = "" + PrefsHolder.getInt("MODE_CUSTOM_BRIGHT", 20)
                view.findViewById<TextView>(R.id.mode_custom_timeout_value).run {
                    val time = PrefsHolder.getInt("MODE_CUSTOM_TIME_OUT", 15)
                    // Values under 60 show as seconds and others as whole minutes; for example, 15
                    // gives "15s" and 90 gives "1min", since integer division drops the remainder.
                    text = if (time < 60) "${time}s" else "${time / 60}min"
                }
            }
        }
    }

    override fun unbind() {
        when (mode) {
            0 -> {
                AppManager.removeListener(refreshListener as MemoryListener)
            }
            // Nothing to remove in mode 1, because that mode registers no listener with
            // AppManager.
            1 -> {
            }
        }
    }
}

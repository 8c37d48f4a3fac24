/*
 * Binds one of twenty-one numbered card layouts, or a fallback CPU card, to the presenter's view,
 * chosen by the integer given at construction. The cards include headers, label/value rows,
 * preference adjusters, sensor rows, spacers and dividers, pie charts of apps grouped by API
 * level, installer or signer, per-group percentage rows, and a load-average card. bind reads up to
 * three untyped Model fields (arg1, arg2, arg3) and casts them to what the chosen branch expects,
 * so the caller must pack them to match the type. Each branch fills its child views and attaches
 * listeners that receive this presenter or the row's data along with a fixed integer code.
 */
package app.clicks

import app.adapter.AdHelper
import viewmodel.DeviceInfoModel
import app.floating.control.SniperAdjustListener
import app.model.Model
import app.sensor.SensorClickHandler
import app.setting.ViewClickListener
import app.sniper.SniperClickListener
import app.util.ClickUtils
import chart.ChartColors
import chart.MathPieItem
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.InstallerModel
import com.caldazo.avengers.app.presenter.ProgressBinder
import com.caldazo.avengers.app.presenter.SignatureModel
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.common.presenter.DividerBean
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.MathPieHintView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeColorView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import android.content.pm.ApplicationInfo
import android.hardware.Sensor
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import app.prefs.PrefsHolder

/**
 * type is fixed for the presenter's lifetime, so each instance always renders the same card kind.
 * Any value outside 0..20, including negatives, falls to the final else branch of bind.
 */
class CardPresenter(val type: Int) : Presenter() {

    companion object {
        /**
         * Formats with at most three fraction digits and drops trailing zeros, so 2.0f gives "2"
         * and 1.5f gives "1.5". Longer fractions are rounded by DecimalFormat's default half-even
         * mode. The decimal separator follows the default locale. Any exception yields the literal
         * "0.00" rather than propagating.
         */
        fun formatFloat(value: Float): String {
            return try {
                DecimalFormat("#.###").format(value)
            } catch (e: Exception) {
                "0.00"
            }
        }
    }

    /**
     * Every branch except 3, 4, 5, 7, 9, 16, 19, 20 and the else branch needs a non-null model
     * whose args carry the types cast below. A null model or a wrong type makes the cast throw.
     */
    override fun bind(model: Model?) {
        when (type) {
            0 -> {
                // arg1 must be a String. With a null model, model?.arg1 is null and the non-null
                // cast throws.
                val text = model?.arg1 as String
                view.findViewById<ThemeIndexTextView>(R.id.title_index).setText(text)
            }
            1 -> {
                val label = model?.arg1 as String
                val value = model.arg2 as String

                val cardName = view.findViewById<ThemeTextView>(R.id.item_name)
                val cardValue = view.findViewById<ThemeTextView>(R.id.item_value)
                cardName.setText(label)
                cardValue.setText(value)
                // arg3 is optional. When it is absent the value view keeps whatever colorMode it
                // already had, because nothing resets it.
                val color = model.arg3
                if (color != null) cardValue.colorMode = color as Int
            }
            2 -> {
                val text = model?.arg1 as String
                // The cast to a function type is unchecked, so a wrong arg2 only fails later, when
                // the lambda is invoked from the click.
                val codeClickListener = model.arg2 as () -> Unit

                val hint = view.findViewById<ThemeTextView>(R.id.theme_text)
                hint.setText(text)
                view.setOnClickListener(ClickDispatcher(codeClickListener, 0))
            }
            3 -> {
                // Both rows are read from preferences once per bind, with 200 and 85 as defaults.
                // A fresh install therefore shows "200%" and "85%".
                view.findViewById<TextView>(R.id.scale_value).setText("${PrefsHolder.sp.getInt("key_sniper_scale", 200)}%")
                view.findViewById<TextView>(R.id.alpha_value).setText("${PrefsHolder.sp.getInt("key_sniper_alpha", 85)}%")
                // Codes 0 and 1 pair with scale minus/plus and codes 2 and 3 with alpha
                // minus/plus. Each listener receives this presenter alongside its code.
                view.findViewById<View>(R.id.scale_minus).setOnClickListener(SniperAdjustListener(this, 0))
                view.findViewById<View>(R.id.scale_plus).setOnClickListener(SniperAdjustListener(this, 1))
                view.findViewById<View>(R.id.alpha_minus).setOnClickListener(SniperAdjustListener(this, 2))
                view.findViewById<View>(R.id.alpha_plus).setOnClickListener(SniperAdjustListener(this, 3))
            }
            4 -> {
                view.findViewById<ThemeIcon>(R.id.hide_icon).imageResId = R.drawable.ic_hide_ctrl
                view.findViewById<ThemeTextView>(R.id.hide_control).setText(R.string.hide_ctrl)
                view.findViewById<ThemeTextView>(R.id.hide_warn).setText(R.string.hide_ctrl_warn)
                // The whole card is the click target, dispatched with this presenter and code 1.
                // The icon and texts are fixed resources.
                view.setOnClickListener(ClickDispatcher(this, 1))
            }
            5 -> {
                // Each corner and the centre gets its own code, 2 through 6. The view is laid out
                // by type alone and no model is read.
                view.findViewById<View>(R.id.main_window_left_top).setOnClickListener(SniperClickListener(2))
                view.findViewById<View>(R.id.main_window_right_top).setOnClickListener(SniperClickListener(3))
                view.findViewById<View>(R.id.main_window_left_bottom).setOnClickListener(SniperClickListener(4))
                view.findViewById<View>(R.id.main_window_right_bottom).setOnClickListener(SniperClickListener(5))
                view.findViewById<View>(R.id.main_window_center).setOnClickListener(SniperClickListener(6))
            }
            6 -> {
                val sensor1 = model?.arg1 as Sensor

                // 22 and 27 are sensor types without a public constant in the SDK
                val resId: Int
                // Several sensor types share one icon, for example every gyroscope variant. A type
                // not listed here, such as TYPE_ACCELEROMETER, gets ic_sensor_others even though
                // the name table below gives it its own label.
                resId = when (sensor1.type) {
                    Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> R.drawable.ic_sensor_magnetic
                    Sensor.TYPE_ORIENTATION, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GAME_ROTATION_VECTOR, 27 -> R.drawable.ic_sensor_rotation
                    Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GYROSCOPE_UNCALIBRATED, Sensor.TYPE_GYROSCOPE_LIMITED_AXES, Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> R.drawable.ic_sensor_gyro
                    Sensor.TYPE_LIGHT -> R.drawable.ic_sensor_light
                    Sensor.TYPE_PRESSURE -> R.drawable.ic_sensor_pressure
                    Sensor.TYPE_PROXIMITY -> R.drawable.ic_sensor_proximity
                    Sensor.TYPE_GRAVITY -> R.drawable.ic_sensor_gravity
                    Sensor.TYPE_RELATIVE_HUMIDITY -> R.drawable.ic_sensor_humid
                    Sensor.TYPE_AMBIENT_TEMPERATURE -> R.drawable.ic_sensor_temp
                    Sensor.TYPE_SIGNIFICANT_MOTION, Sensor.TYPE_MOTION_DETECT -> R.drawable.ic_sensor_motion
                    Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_STEP_COUNTER -> R.drawable.ic_sensor_step
                    Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR, Sensor.TYPE_HEADING -> R.drawable.ic_sensor_compass
                    Sensor.TYPE_HEART_RATE, Sensor.TYPE_HEART_BEAT -> R.drawable.ic_sensor_bbt
                    22 -> R.drawable.ic_sensor_tilt
                    Sensor.TYPE_STATIONARY_DETECT -> R.drawable.ic_sensor_stationary
                    Sensor.TYPE_DYNAMIC_SENSOR_META -> R.drawable.ic_sensor_dynamic
                    Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT -> R.drawable.ic_sensor_offbody
                    Sensor.TYPE_HINGE_ANGLE -> R.drawable.ic_sensor_hinge
                    Sensor.TYPE_HEAD_TRACKER -> R.drawable.ic_sensor_head
                    else -> R.drawable.ic_sensor_others
                }
                // This local shadows the class property type inside this branch, so it holds the
                // sensor's display name. Any type missing from the table, like a vendor-specific
                // one, shows sensor_unknown while the sensor's own name still appears in the
                // subtitle.
                val type = when (sensor1.type) {
                    Sensor.TYPE_ACCELEROMETER -> pContext.getString(R.string.sensor_acc)
                    Sensor.TYPE_MAGNETIC_FIELD -> pContext.getString(R.string.sensor_mfd)
                    Sensor.TYPE_ORIENTATION -> pContext.getString(R.string.sensor_ori)
                    Sensor.TYPE_GYROSCOPE -> pContext.getString(R.string.sensor_gyro)
                    Sensor.TYPE_LIGHT -> pContext.getString(R.string.sensor_light)
                    Sensor.TYPE_PRESSURE -> pContext.getString(R.string.sensor_prs)
                    Sensor.TYPE_PROXIMITY -> pContext.getString(R.string.sensor_prox)
                    Sensor.TYPE_GRAVITY -> pContext.getString(R.string.sensor_grv)
                    Sensor.TYPE_LINEAR_ACCELERATION -> pContext.getString(R.string.sensor_linear_acc)
                    Sensor.TYPE_ROTATION_VECTOR -> pContext.getString(R.string.sensor_rot)
                    Sensor.TYPE_RELATIVE_HUMIDITY -> pContext.getString(R.string.sensor_rh)
                    Sensor.TYPE_AMBIENT_TEMPERATURE -> pContext.getString(R.string.sensor_temp_am)
                    Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> pContext.getString(R.string.sensor_mfd_unc)
                    Sensor.TYPE_GAME_ROTATION_VECTOR -> pContext.getString(R.string.sensor_game_rot)
                    Sensor.TYPE_GYROSCOPE_UNCALIBRATED -> pContext.getString(R.string.sensor_gyro_unc)
                    Sensor.TYPE_SIGNIFICANT_MOTION -> pContext.getString(R.string.sensor_siginificant_mot)
                    Sensor.TYPE_STEP_DETECTOR -> pContext.getString(R.string.sensor_step_dec)
                    Sensor.TYPE_STEP_COUNTER -> pContext.getString(R.string.sensor_step)
                    Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR -> pContext.getString(R.string.sensor_geo_rot)
                    Sensor.TYPE_HEART_RATE -> pContext.getString(R.string.sensor_bbt)
                    22 -> pContext.getString(R.string.sensor_tilt)
                    27 -> pContext.getString(R.string.sensor_dev_ori)
                    Sensor.TYPE_STATIONARY_DETECT -> pContext.getString(R.string.sensor_stationary)
                    Sensor.TYPE_MOTION_DETECT -> pContext.getString(R.string.sensor_motion)
                    Sensor.TYPE_HEART_BEAT -> pContext.getString(R.string.sensor_bb)
                    Sensor.TYPE_DYNAMIC_SENSOR_META -> pContext.getString(R.string.sensor_meta)
                    Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT -> pContext.getString(R.string.sensor_low_off)
                    Sensor.TYPE_ACCELEROMETER_UNCALIBRATED -> pContext.getString(R.string.sensor_acc_unc)
                    Sensor.TYPE_HINGE_ANGLE -> pContext.getString(R.string.sensor_hinge)
                    Sensor.TYPE_HEAD_TRACKER -> pContext.getString(R.string.sensor_head_tracker)
                    Sensor.TYPE_ACCELEROMETER_LIMITED_AXES -> pContext.getString(R.string.sensor_acc_limited)
                    Sensor.TYPE_GYROSCOPE_LIMITED_AXES -> pContext.getString(R.string.sensor_gyro_limited)
                    Sensor.TYPE_ACCELEROMETER_LIMITED_AXES_UNCALIBRATED -> pContext.getString(R.string.sensor_acc_limited_unc)
                    Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> pContext.getString(R.string.sensor_gyro_limited_unc)
                    Sensor.TYPE_HEADING -> pContext.getString(R.string.sensor_head)
                    else -> pContext.getString(R.string.sensor_unknown)
                }
                // Wake-up status is only computed here and passed to the click handler. It is not
                // shown on the row itself.
                val runMode = if (sensor1.isWakeUpSensor) pContext.getString(R.string.sensor_wakeup) else pContext.getString(R.string.sensor_non_wakeup)
                view.findViewById<ThemeIcon>(R.id.sensor_icon).imageResId = resId
                view.findViewById<TextView>(R.id.sensor_title).setText(type)
                view.findViewById<TextView>(R.id.sensor_sub_title).setText(sensor1.name)
                // The handler receives the already resolved icon, label and mode, so it shows the
                // same values as the row without repeating the lookups.
                ClickUtils.setClickListener(view, SensorClickHandler(this, sensor1, resId, type, runMode))
            }
            7 -> {
                val space = view.findViewById<View>(R.id.space_view)
                // arg1 is optional and taken as a width as given. When it is null the width falls
                // back to AdHelper.dipToPx(1, 20f). Only the existing layoutParams object is
                // mutated here.
                if (model?.arg1 != null) {
                    val params = space.layoutParams
                    params.width = model.arg1 as Int
                } else {
                    val params = space.layoutParams
                    params.width = AdHelper.dipToPx(1, 20f)
                }
            }
            8 -> {
                val rule = model?.arg1 as DividerBean

                val lineView = view.findViewById<ThemeRelativeLayout>(R.id.space_line)
                val params = lineView.layoutParams
                params.height = rule.height
                // Reassigning layoutParams after changing the height lets the view pick up the new
                // size. colorMode is then taken from the same DividerBean.
                lineView.layoutParams = params
                lineView.colorMode = rule.colorMode

                val hintView = view.findViewById<ThemeColorView>(R.id.space_hint)
                // GONE rather than INVISIBLE means a hidden line takes no space, so the divider's
                // height comes from the line view alone. Margins are only applied when the line
                // shows.
                if (rule.showLine) {
                    hintView.visibility = View.VISIBLE
                    val lp = hintView.layoutParams as ViewGroup.MarginLayoutParams
                    lp.leftMargin = rule.lineMarginLeft
                    lp.rightMargin = rule.lineMarginRight
                    hintView.layoutParams = lp
                } else hintView.visibility = View.GONE
            }
            9 -> setupEmpty()
            10 -> {
                val text = model?.arg1 as String

                val textView = view.findViewById<ThemeIndexTextView>(R.id.app_compose_header)
                textView.setText(text)
                // arg2 sets both the left and right margins and arg3 the top margin. A missing
                // value writes 0, so every bind sets all three margins and none survive from an
                // earlier bind of the same view.
                val marginLp = textView.layoutParams as ViewGroup.MarginLayoutParams
                val leftMargin = model.arg2
                if (leftMargin != null) {
                    marginLp.leftMargin = model.arg2 as Int
                    marginLp.rightMargin = model.arg2 as Int
                } else {
                    marginLp.leftMargin = 0
                    marginLp.rightMargin = 0
                }
                val topMargin = model.arg3
                if (topMargin != null) {
                    marginLp.topMargin = model.arg3 as Int
                } else {
                    marginLp.topMargin = 0
                }
                textView.layoutParams = marginLp
            }
            11 -> {
                // Each entry maps an API level to the apps under it, and arg2 is the overall app
                // count. The casts are unchecked, so element types are only checked when read.
                val apiList = model?.arg1 as List<Map.Entry<Int, List<ApplicationInfo>>>
                val total = model.arg2 as Int

                val items = mutableListOf<MathPieItem>()
                var index = 0
                val chartText = view.findViewById<MathPieChartView>(R.id.chart)
                val hintText = view.findViewById<MathPieHintView>(R.id.chart_hint)
                for ((key, value) in apiList) {
                    // pieIndex is the entry's position in the list, not its key, and percent is a
                    // fraction, not a percentage. For example, 5 apps out of 20 gives 0.25. total
                    // must be positive: with 0 the division gives NaN or Infinity and the
                    // BigDecimal constructor throws NumberFormatException.
                    val item = MathPieItem(name = "API $key", value = BigDecimal(value.size), pieIndex = index, percent = BigDecimal(value.size.toDouble() / total))
                    items.add(item)
                    index++
                }
                // The chart and its legend get the same list, so slice order and colours match.
                chartText.setItems(items)
                hintText.setItems(items)
            }
            12 -> {
                val installers = model?.arg1 as List<InstallerModel>

                val items = ArrayList<MathPieItem>()
                // One slice per installer, coloured by its rank; the unknown installer gets the
                // default name, the others their app label (or package name).
                for (installer in installers) {
                    val name = if (installer.packageName().isEmpty()) {
                        pContext.getString(R.string.installer_default)
                    } else {
                        // When findApp returns null, or the app has no label, the raw package name
                        // is shown.
                        AppManager.findApp(installer.packageName())?.label ?: installer.packageName()
                    }
                    // Unlike type 11, the colour comes from the installer's colorIndex and the
                    // denominator from the installer's own total, so list order does not affect
                    // colour.
                    items.add(MathPieItem(name = name, value = BigDecimal(installer.apps().size), pieIndex = installer.colorIndex(),
                        percent = BigDecimal(installer.apps().size.toDouble() / installer.total())))
                }
                view.findViewById<MathPieChartView>(R.id.chart).setItems(items)
                view.findViewById<MathPieHintView>(R.id.chart_hint).setItems(items)
            }
            13 -> {
                val list = model?.arg1 as List<AppInfo>
                val allSize = model.arg2 as Int
                val index = model.arg3 as Int

                // value is a percentage, unlike the fractions in the pie branches. For example, 3
                // apps out of 40 gives 7.5, shown as "7.50%" with progress 7. allSize must be
                // positive, and list must be non-empty for list[0] below.
                val value = list.size * 100.0 / allSize.toDouble()
                val cardImage = view.findViewById<ImageView>(R.id.card_image)
                // The first app stands for the whole group, so the caller must group by minimum
                // SDK. ApplicationInfo exposes minSdkVersion only from API 24, so older devices
                // always pass 23.
                cardImage.setImageResource(AppManager.getApiIcon(if (Build.VERSION.SDK_INT >= 24) list[0].applicationInfo.minSdkVersion else 23))
                val cardName = view.findViewById<TextView>(R.id.card_name)
                cardName.setText(AppManager.getApiName(if (Build.VERSION.SDK_INT >= 24) list[0].applicationInfo.minSdkVersion else 23))
                val count = view.findViewById<TextView>(R.id.card_count)
                count.setText(list.size.toString())
                val percentage = view.findViewById<TextView>(R.id.card_percentage)
                // Rounding UP to two places never understates the value: 33.333… becomes "33.34".
                percentage.setText(BigDecimal.valueOf(value).setScale(2, RoundingMode.UP).toPlainString() + "%")
                val progressBar = view.findViewById<ThemeProgressbar>(R.id.card_progressbar)
                progressBar.fixedColor = ChartColors.colorAt(index)
                // toLong truncates, so 33.34 shows as progress 33 while the text reads "33.34%".
                progressBar.setProgress(value.toLong())
                // The outer listener gets the card view and code 1. The inner one gets the app
                // list with code 4 and this presenter.
                view.setOnClickListener(ViewClickListener(view, 1, ViewClickListener(list, 4, this)))
            }
            14 -> {
                val signatures = model?.arg1 as List<SignatureModel>

                val items = ArrayList<MathPieItem>()
                // One slice per signing certificate, coloured by its rank.
                for (signature in signatures) {
                    val name = signature.name().ifEmpty { pContext.getString(R.string.signature_unknown) }
                    items.add(MathPieItem(name = name, value = BigDecimal(signature.apps().size), pieIndex = signature.colorIndex(),
                        percent = BigDecimal(signature.apps().size.toDouble() / signature.total())))
                }
                view.findViewById<MathPieChartView>(R.id.chart).setItems(items)
                view.findViewById<MathPieHintView>(R.id.chart_hint).setItems(items)
            }
            15 -> {
                // One signer's row, laid out like the SDK rows (13, 17).
                val signature = model?.arg1 as SignatureModel
                val list = signature.apps()
                // The denominator is the signer's own total, so the same NaN or Infinity
                // precondition applies when total() is 0. An empty app list gives "0.00%" and no
                // crash, since no element is read.
                val value = list.size * 100.0 / signature.total().toDouble()
                view.findViewById<ImageView>(R.id.card_image).setImageResource(R.drawable.ic_signature)
                view.findViewById<TextView>(R.id.card_name).setText(signature.name().ifEmpty { pContext.getString(R.string.signature_unknown) })
                view.findViewById<TextView>(R.id.card_count).setText(list.size.toString())
                view.findViewById<TextView>(R.id.card_percentage).setText(BigDecimal.valueOf(value).setScale(2, RoundingMode.UP).toPlainString() + "%")
                val progressBar = view.findViewById<ThemeProgressbar>(R.id.card_progressbar)
                // Colour follows colorIndex, matching the slice of the same signer in the type 14
                // chart.
                progressBar.fixedColor = ChartColors.colorAt(signature.colorIndex())
                progressBar.setProgress(value.toLong())
                view.setOnClickListener(ViewClickListener(view, 1, ViewClickListener(list, 4, this)))
            }
            16 -> {
                // Only the title is clickable, with code 13. The value view is filled by the
                // observer set up below.
                view.findViewById<View>(R.id.load_title).setOnClickListener(ClickDispatcher(this, 13))
                val loadAvg = view.findViewById<TextView>(R.id.load_avg)
                val deviceInfoModel = pContext.getViewModel(DeviceInfoModel::class.java)
                // The view model comes from pContext, and ProgressBinder writes each loadAverage
                // emission into loadAvg. The text is empty until the first value arrives.
                observeLiveData(deviceInfoModel.loadAverage, ProgressBinder(loadAvg, this))
            }
            17 -> {
                val list = model?.arg1 as List<AppInfo>
                val allSize = model.arg2 as Int
                val index = model.arg3 as Int

                val value = list.size * 100.0 / allSize.toDouble()
                val cardImage = view.findViewById<ImageView>(R.id.card_image)
                // The same layout as type 13, but the group is keyed by target SDK, read with no
                // version check. The inner click code is 5 instead of 4.
                cardImage.setImageResource(AppManager.getApiIcon(list[0].applicationInfo.targetSdkVersion))
                val cardName = view.findViewById<TextView>(R.id.card_name)
                cardName.setText(AppManager.getApiName(list[0].applicationInfo.targetSdkVersion))
                val count = view.findViewById<TextView>(R.id.card_count)
                count.setText(list.size.toString())
                val percentage = view.findViewById<TextView>(R.id.card_percentage)
                percentage.setText(BigDecimal.valueOf(value).setScale(2, RoundingMode.UP).toPlainString() + "%")
                val progressBar = view.findViewById<ThemeProgressbar>(R.id.card_progressbar)
                progressBar.fixedColor = ChartColors.colorAt(index)
                progressBar.setProgress(value.toLong())
                view.setOnClickListener(ViewClickListener(view, 1, ViewClickListener(list, 5, this)))
            }
            18 -> {
                val text = model?.arg1 as String
                val weatherCardHint = view.findViewById<TextView>(R.id.weather_card_hint)
                weatherCardHint.setText(text)
            }
            // Only a click is set, with this presenter and code 18. The card's content comes from
            // its layout.
            19 -> view.setOnClickListener(ClickDispatcher(this, 18))
            20 -> {
                // All values are fixed resource strings or literals and no model is read. Type 20
                // and the else branch differ only in the count row and the threshold and latency
                // literals, 50/30s versus 20/15s.
                view.findViewById<TextView>(R.id.cpu_count).setText(R.string.develop_cpu_name)
                view.findViewById<TextView>(R.id.cpu_max_freq).setText(R.string.develop_cpu_value)
                view.findViewById<TextView>(R.id.cpu_min_freq).setText(R.string.develop_cpu_value)
                view.findViewById<TextView>(R.id.cpu_up_threshold).setText("50")
                view.findViewById<TextView>(R.id.up_latency).setText("30s")
                view.findViewById<TextView>(R.id.cpu_hotplug_status).setText(R.string.develop_cpu_value)
            }
            else -> {
                // Reached for every unlisted type. Each row, including the count, shows
                // develop_cpu_value.
                view.findViewById<TextView>(R.id.cpu_count).setText(R.string.develop_cpu_value)
                view.findViewById<TextView>(R.id.cpu_max_freq).setText(R.string.develop_cpu_value)
                view.findViewById<TextView>(R.id.cpu_min_freq).setText(R.string.develop_cpu_value)
                view.findViewById<TextView>(R.id.cpu_up_threshold).setText("20")
                view.findViewById<TextView>(R.id.up_latency).setText("15s")
                view.findViewById<TextView>(R.id.cpu_hotplug_status).setText(R.string.develop_cpu_value)
            }
        }
    }

    private fun bindEmpty(model: Model?) {
    }

    override fun unbind() {
        when (type) {
        }
    }

    private fun setupEmpty() {
    }
}

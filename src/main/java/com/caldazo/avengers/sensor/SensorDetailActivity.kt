/*
 * Shows the details of one sensor and plots its live readings. onCreate fills the text rows from
 * string extras in the starting intent. Then, on API 24 and up, it finds the sensor again by type
 * and id, gives the curve view one curve per axis or a single curve, and registers the listener
 * for that sensor. The listener receives this activity when it is built. The lateinit curve and X,
 * Y and Z value views are all bound in onCreate before registration, and onDestroy unregisters the
 * same listener instance.
 */
package com.caldazo.avengers.sensor

import app.floating.setImageResId
import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.sensor.SensorDetailListener
import com.caldazo.avengers.R
import com.caldazo.avengers.sensor.view.MulCurveView
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class SensorDetailActivity : SwipeActivity() {
    lateinit var curve: MulCurveView
    /**
     * This one instance is both registered in onCreate and unregistered in onDestroy, which is
     * what lets the unregister call match the registration.
     */
    val sensorListener = SensorDetailListener(this)
    /**
     * These per-axis value views are bound in onCreate ahead of listener registration, so they
     * exist before any reading can be delivered.
     */
    lateinit var xValueView: ThemeTextView
    lateinit var yValueView: ThemeTextView
    lateinit var zValueView: ThemeTextView

    override val contentLayoutId2: Int
        get() = R.layout.activity_sensor_detail

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detailIcon = findViewById<ThemeIcon>(R.id.detail_icon)
        // A missing icon extra falls back to 0. A missing string extra gives null, which leaves
        // that row's text empty.
        detailIcon.setImageResId(intent.getIntExtra("sensor_icon", 0))
        findViewById<ThemeTextView>(R.id.detail_name).text = intent.getStringExtra("sensor_name")
        findViewById<ThemeTextView>(R.id.detail_type).text = intent.getStringExtra("sensor_type")
        findViewById<ThemeTextView>(R.id.detail_vendor).text = intent.getStringExtra("sensor_vendor")
        findViewById<ThemeTextView>(R.id.detail_power).text = intent.getStringExtra("sensor_power")
        findViewById<ThemeTextView>(R.id.detail_res).text = intent.getStringExtra("sensor_resolution")
        findViewById<ThemeTextView>(R.id.detail_range).text = intent.getStringExtra("sensor_max_range")
        findViewById<ThemeTextView>(R.id.detail_wakeup).text = intent.getStringExtra("sensor_wakeup")
        findViewById<ThemeTextView>(R.id.detail_dynamic).text = intent.getStringExtra("sensor_dynamic")

        curve = findViewById(R.id.detail_curve)
        xValueView = findViewById(R.id.detail_x_value)
        yValueView = findViewById(R.id.detail_y_value)
        zValueView = findViewById(R.id.detail_z_value)

        // Sensor.id only exists from API 24, so on older versions no curve is configured and no
        // listener is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both values default to 0 when absent. If no sensor of this type has a matching id,
            // the loop below finds nothing, and the screen shows only the text details.
            val id = intent.getIntExtra("sensor_id", 0)
            val type = intent.getIntExtra("sensor_type_int", 0)

            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Only sensors of the requested type are scanned, and the first one whose id matches
            // is used.
            sensorManager.getSensorList(type).forEach { sensor ->
                if (sensor.id == id) {
                    // Multi-axis types get three curves labelled X, Y and Z, indexed 0, 1 and 2 in
                    // the order of the colour list.
                    when (type) {
                        Sensor.TYPE_ACCELEROMETER,
                        Sensor.TYPE_LINEAR_ACCELERATION,
                        Sensor.TYPE_GRAVITY,
                        Sensor.TYPE_MAGNETIC_FIELD,
                        Sensor.TYPE_GYROSCOPE,
                        Sensor.TYPE_GYROSCOPE_UNCALIBRATED,
                        Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED,
                        Sensor.TYPE_ACCELEROMETER_UNCALIBRATED,
                        Sensor.TYPE_ACCELEROMETER_LIMITED_AXES,
                        Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR,
                        Sensor.TYPE_ROTATION_VECTOR,
                        Sensor.TYPE_GAME_ROTATION_VECTOR,
                        Sensor.TYPE_HEAD_TRACKER,
                        Sensor.TYPE_GYROSCOPE_LIMITED_AXES,
                        Sensor.TYPE_ACCELEROMETER_LIMITED_AXES_UNCALIBRATED,
                        Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> {
                            curve.setCurveCounts(listOf(0xFF33B980.toInt(), 0xFF2581FE.toInt(), 0xFFF70A62.toInt()))
                            findViewById<TextView>(R.id.curve_key_x).text = "X:"
                            findViewById<TextView>(R.id.curve_key_y).text = "Y:"
                            findViewById<TextView>(R.id.curve_key_z).text = "Z:"
                        }
                        else -> {
                            // Every other type gets a single curve. The per-axis value row and the
                            // extra values section are hidden, and the first label shows a unit
                            // for known scalar types.
                            curve.setCurveCounts(listOf(0xFF33B980.toInt()))
                            findViewById<View>(R.id.curve_values).visibility = View.GONE
                            findViewById<View>(R.id.detail_more_values).visibility = View.GONE
                            // Types without a known unit hide the whole curve layout, but the
                            // single curve is still created and the listener is still registered.
                            when (type) {
                                Sensor.TYPE_LIGHT -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_lux)
                                Sensor.TYPE_PROXIMITY -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_cm)
                                Sensor.TYPE_PRESSURE -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_hpa)
                                Sensor.TYPE_AMBIENT_TEMPERATURE -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_tem)
                                Sensor.TYPE_RELATIVE_HUMIDITY -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_hum)
                                Sensor.TYPE_STEP_COUNTER -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.steps)
                                Sensor.TYPE_HEART_RATE -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_bpm)
                                Sensor.TYPE_HINGE_ANGLE -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_angle)
                                Sensor.TYPE_HEADING -> findViewById<TextView>(R.id.curve_key_x).text = getString(R.string.res_heading)
                                else -> findViewById<View>(R.id.curve_layout).visibility = View.GONE
                            }
                        }
                    }
                    // Registration happens after setCurveCounts, so readings for this sensor
                    // cannot arrive before the curves exist.
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                    // Because forEach is inline, this returns from onCreate itself, not just the
                    // lambda. Any later sensor with the same id is never looked at.
                    return
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // This uses the same API level check as registration. Unregistering by listener alone
        // removes it from every sensor it was registered for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sensorManager.unregisterListener(sensorListener)
        }
    }
}

/*
 * Turns each sensor event into readouts on a detail screen: the listener picks a unit by sensor
 * type, writes the formatted numbers into the activity's x, y and z text views and feeds the same
 * numbers to the activity's curve. Three-axis types fill all three views and curve indexes 0 to 2,
 * while single-value types touch only the x view and index 0. Apart from the activity reference it
 * keeps no state, so each event is handled on its own.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.caldazo.avengers.sensor.SensorDetailActivity

/**
 * Writes straight into the activity's public views and curve, so those fields must be set before
 * events arrive.
 */
class SensorDetailListener(@JvmField val activity: SensorDetailActivity) : SensorEventListener {

    /**
     * Accuracy changes are ignored, so readings are shown whatever accuracy is reported.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        val type = event.sensor.type
        val values = event.values

        // Any exception from the update, such as a values array shorter than the indexes read, is
        // swallowed, so that event is dropped and the next one is handled normally.
        try {
            // Types with no branch here have no effect, since the when has no else.
            when (type) {
                Sensor.TYPE_ACCELEROMETER,
                Sensor.TYPE_GRAVITY,
                Sensor.TYPE_LINEAR_ACCELERATION,
                Sensor.TYPE_ACCELEROMETER_UNCALIBRATED,
                Sensor.TYPE_ACCELEROMETER_LIMITED_AXES,
                Sensor.TYPE_ACCELEROMETER_LIMITED_AXES_UNCALIBRATED -> {
                    // The first three entries are the x, y and z axes, each sent to the view and
                    // curve index of its axis: x=0.1, y=9.8, z=0.2 shows "9.8 m/s²" in the y view
                    // and adds 9.8 at index 1.
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.xValueView.text = "$x m/s²"
                    activity.yValueView.text = "$y m/s²"
                    activity.zValueView.text = "$z m/s²"
                    activity.curve.addValue(0, x)
                    activity.curve.addValue(1, y)
                    activity.curve.addValue(2, z)
                }

                Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_GYROSCOPE_UNCALIBRATED,
                Sensor.TYPE_GYROSCOPE_LIMITED_AXES,
                Sensor.TYPE_GYROSCOPE_LIMITED_AXES_UNCALIBRATED -> {
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.xValueView.text = "$x rad/s"
                    activity.yValueView.text = "$y rad/s"
                    activity.zValueView.text = "$z rad/s"
                    activity.curve.addValue(0, x)
                    activity.curve.addValue(1, y)
                    activity.curve.addValue(2, z)
                }

                Sensor.TYPE_MAGNETIC_FIELD,
                Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED -> {
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.xValueView.text = "$x μT"
                    activity.yValueView.text = "$y μT"
                    activity.zValueView.text = "$z μT"
                    activity.curve.addValue(0, x)
                    activity.curve.addValue(1, y)
                    activity.curve.addValue(2, z)
                }

                Sensor.TYPE_ROTATION_VECTOR,
                Sensor.TYPE_GAME_ROTATION_VECTOR,
                Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR,
                Sensor.TYPE_HEAD_TRACKER -> {
                    // Only the first three entries are read, and they are shown without a unit.
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    activity.xValueView.text = "$x"
                    activity.yValueView.text = "$y"
                    activity.zValueView.text = "$z"
                    activity.curve.addValue(0, x)
                    activity.curve.addValue(1, y)
                    activity.curve.addValue(2, z)
                }

                Sensor.TYPE_LIGHT -> {
                    // Single-value sensors use values[0] only, so the y and z views keep whatever
                    // they held before.
                    activity.xValueView.text = "${values[0]} lux"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_PRESSURE -> {
                    activity.xValueView.text = "${values[0]} hPa"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_PROXIMITY -> {
                    activity.xValueView.text = "${values[0]} cm"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_RELATIVE_HUMIDITY -> {
                    activity.xValueView.text = "${values[0]} %"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_AMBIENT_TEMPERATURE -> {
                    activity.xValueView.text = "${values[0]} °C"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_HEART_RATE -> {
                    activity.xValueView.text = "${values[0]} bpm"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_STEP_COUNTER,
                Sensor.TYPE_HINGE_ANGLE -> {
                    activity.xValueView.text = "${values[0]}"
                    activity.curve.addValue(0, values[0])
                }

                Sensor.TYPE_HEADING -> {
                    activity.xValueView.text = "${values[0]}°"
                    activity.curve.addValue(0, values[0])
                }
            }
        } catch (e: Exception) {
            // Ignore
        }
    }
}

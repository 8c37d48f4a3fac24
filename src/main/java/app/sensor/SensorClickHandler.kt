package app.sensor

import android.content.Intent
import android.hardware.Sensor
import android.os.Build
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.sensor.SensorDetailActivity

/**
 * Tap on a sensor row: opens SensorDetailActivity with the row's icon, type name and wake-up text
 * and the sensor's own properties, and the id and type it uses to find the sensor again.
 */
class SensorClickHandler(
    val presenter: Any?,
    val sensor: Sensor,
    val iconRes: Int,
    val typeName: String,
    val runMode: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context
        val intent = Intent(context, SensorDetailActivity::class.java)
        intent.putExtra("sensor_icon", iconRes)
        intent.putExtra("sensor_name", sensor.name)
        intent.putExtra("sensor_type", typeName)
        intent.putExtra("sensor_vendor", sensor.vendor)
        intent.putExtra("sensor_power", "${sensor.power} mA")
        intent.putExtra("sensor_resolution", sensor.resolution.toString())
        intent.putExtra("sensor_max_range", sensor.maximumRange.toString())
        intent.putExtra("sensor_wakeup", runMode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(
                "sensor_dynamic",
                context.getString(if (sensor.isDynamicSensor) R.string.sensor_dynamic else R.string.sensor_non_dynamic)
            )
            intent.putExtra("sensor_id", sensor.id)
        }
        intent.putExtra("sensor_type_int", sensor.type)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

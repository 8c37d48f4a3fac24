/*
 * Builds the list of every sensor the device reports: once data is ready, it asks the
 * SensorManager for all sensors and gives the adapter one flat list made of a count row and one
 * row per sensor, with divider rows between them.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.adapter.AdHelper
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import app.card.CardConfig
import app.model.Model
import ads.size.TypeIds
import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListFragment

open class SensorListFragment : BaseListFragment() {

    /**
     * Computed once per instance and used as the first CardConfig value of the closing divider.
     */
    @JvmField
    val delay: Int = AdHelper.dipToPx(1, 30f)

    final override fun createAdapter() = PresenterAdapter(0)

    final override fun onDataReady() {
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // With 12 sensors the list holds 16 models: three dividers, the count row and 12 sensor
        // rows. With none, it still shows the count row reading 0.
        val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL)
        val models = ArrayList<Model>()
        models.add(Model(TypeIds.DIVIDER, CardConfig(false, 0, 0, 0, 30)))

        models.add(
            Model(
                ItemIds.SENSOR_COUNT,
                "" + sensors.size + " " + getString(R.string.avail_sensors))
        )
        models.add(Model(TypeIds.DIVIDER, CardConfig(false, AdHelper.dipToPx(1, 16f), 0, 0, 30)))
        for (sensor in sensors) {
            models.add(Model(ItemIds.SENSOR, sensor))
        }
        models.add(Model(TypeIds.DIVIDER, CardConfig(false, delay, 0, 0, 30)))
        adapter.setItems(models)
    }
}

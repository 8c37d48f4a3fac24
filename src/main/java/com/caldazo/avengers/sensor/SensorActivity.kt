/*
 * Lists every sensor the device reports as rows on a shared list screen. When the data is ready,
 * it asks the sensor service for all sensor types and builds one flat list of models. The list
 * holds an optional ad row, a count header, a spacer, one row per sensor and a closing spacer. It
 * then hands the finished list to the adapter in a single call.
 */
package com.caldazo.avengers.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import app.adapter.AdHelper
import app.adapter.ItemIds
import app.adapter.PresenterAdapter
import app.card.CardConfig
import app.clicks.ClickDispatcher
import app.context.AppContext
import app.model.Model
import app.ui.AdModel
import ads.size.TypeIds
import com.caldazo.avengers.R
import com.caldazo.walkr.base.BaseListActivity
import drawable.ThemeColors

class SensorActivity : BaseListActivity() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    override val contentLayoutId = R.layout.activity_list

    override val statusBarColor get() = ThemeColors.backgroundColor

    override val navigationBarColor get() = ThemeColors.backgroundColor

    override fun createAdapter() = PresenterAdapter(0)

    override fun onViewsReady() {
        findViewById<View>(R.id.title_back).setOnClickListener(ClickDispatcher(this, 3))
        findViewById<TextView>(R.id.common_title).text = "SENSORS"
    }

    override fun onDataReady() {
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL)
        var list = ArrayList<Model>()
        // Only three package names map to an ad unit. Any other package gets null, so the list
        // starts with the count header instead of an ad row.
        val adId = when (packageName) {
            "com.example.stark" -> "YOUR_STARK_AD_UNIT_ID"
            "com.example.hulk" -> "YOUR_HULK_AD_UNIT_ID"
            "com.example.captain" -> "YOUR_CAPTAIN_AD_UNIT_ID"
            else -> null
        }
        if (adId != null) {
            list.add(
                Model(
                    TypeIds.TYPE_AD, AdModel(
                        adId,
                        AdHelper.dipToPx(1, 16f),
                        AdHelper.dipToPx(1, 16f),
                        AdHelper.dipToPx(1, 8f)
                    ))
            )
        }
        // The header is the count, a space, then the localized label; for example, 12 sensors give
        // "12 " followed by the sensors string.
        list.add(Model(ItemIds.ITEM_SENSOR_COUNT, sensorList.size.toString()
                + " " + getString(R.string.sensors)))
        list.add(Model(TypeIds.TYPE_SPACE, CardConfig(false,
            AdHelper.dipToPx(1, 16f), 0, 0, 30)))
        // Sensors are added in the order the manager returns them, each wrapped as a sensor row
        // model.
        for (sensor in sensorList) {
            list.add(Model(ItemIds.ITEM_SENSOR, sensor))
        }
        // The trailing spacer height is converted from 120 for one package name and from 30 for
        // all others. That package name is read from the application context, not from this
        // activity.
        list.add(Model(TypeIds.TYPE_SPACE, CardConfig(false,
            if (AppContext.getApp().packageName == "com.example.marvel") {
                AdHelper.dipToPx(1, 120f)
            } else {
                AdHelper.dipToPx(1, 30f)
            }, 0, 0, 30)))

        adapter.setItems(list)
    }
}

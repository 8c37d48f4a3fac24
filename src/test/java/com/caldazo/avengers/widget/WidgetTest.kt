/*
 * Tests the home-screen widgets through Robolectric's AppWidgetManager shadow. Widgets are created
 * with their layouts, filled through WidgetUpdater and read back as views. Tile taps are sent as
 * broadcasts to the providers' onReceive, and the activity started is read from the application's
 * shadow. The last test checks that createClickIntent builds an activity PendingIntent aimed at
 * the target screen.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.widget.ImageView
import app.widget.WidgetUpdater
import com.caldazo.avengers.R
import com.caldazo.avengers.sensor.SensorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun updateFillsBothWidgets() {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // createWidget returns a widget id bound to the provider class and layout, and getViewFor
        // later gives back the views applied to it.
        val combine = manager.createWidget(WidgetCombine::class.java, R.layout.widget_combine)
        val entry = manager.createWidget(WidgetEntry::class.java, R.layout.widget_entry)
        WidgetUpdater.updateCombineWidget(context, combine)
        WidgetUpdater.updateEntryWidget(context, entry)
        for (id in intArrayOf(combine, entry)) {
            val icon = manager.getViewFor(id).findViewById<ImageView>(R.id.wifi_icon)
            // Both widgets must carry their wifi icon as a bitmap drawable.
            assertTrue(icon.drawable is BitmapDrawable)
        }
        val sensors = manager.getViewFor(combine).findViewById<ImageView>(R.id.sensors_title)
        // The sensors title is checked to be an image with a bitmap, not text.
        assertNotNull((sensors.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun sensorTileStartsSensorActivity() {
        // The provider handles the "click_sensor" action itself and starts SensorActivity.
        WidgetCombine().onReceive(context, Intent(context, WidgetCombine::class.java).setAction("click_sensor"))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SensorActivity::class.java.name, started.component?.className)
    }

    @Test
    fun settingsTileStartsItsSettingsPage() {
        // "click_wifi" opens the system Wi-Fi settings page by action, not by class name.
        WidgetEntry().onReceive(context, Intent(context, WidgetEntry::class.java).setAction("click_wifi"))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.action)
    }

    @Test
    fun tilesOpenTheirScreenThroughAnActivityPendingIntent() {
        val pending = WidgetUpdater.createClickIntent(context, "click_sensor", WidgetCombine::class.java)
        val shadow = shadowOf(pending)
        // The PendingIntent starts an activity directly, with SensorActivity as its component.
        assertTrue(shadow.isActivityIntent)
        assertEquals(SensorActivity::class.java.name, shadow.savedIntent.component?.className)
    }
}

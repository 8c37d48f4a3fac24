/*
 * Tests the sensor list tab, the sensor screen and the sensor detail page against two fake
 * sensors, an accelerometer and a light sensor. Both are registered with Robolectric's shadow
 * SensorManager before each test. The list tests read the adapter's rows by type, and the click
 * test checks the extras of the intent a row starts. The detail test feeds one sensor event
 * through the shadow manager, and checks that the page's listener is registered after setup and
 * gone after destroy.
 */
package app.sensor

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.adapter.ItemIds
import com.caldazo.avengers.R
import com.caldazo.avengers.sensor.SensorActivity
import com.caldazo.avengers.sensor.SensorDetailActivity
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class SensorScreensTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val sensorManager get() = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private lateinit var accelerometer: Sensor
    private lateinit var light: Sensor

    @Before
    fun sensors() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        // The names are set so that "sensor_name" in the detail intent can be matched against a
        // known value.
        shadowOf(accelerometer).setName("Test accelerometer")
        shadowOf(light).setName("Test light")
        // The sensors are added accelerometer first, then light, and both lists are expected to
        // show them in that order.
        shadowOf(sensorManager).addSensor(accelerometer)
        shadowOf(sensorManager).addSensor(light)
    }

    @Test
    fun tabShowsBothSensorsAndTheirCount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SensorListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow attaches the fragment, and idling runs any work it posted to the main looper
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()

        val items = fragment.adapter.items
        // The tab's count row reads "2 available sensors". The SensorActivity test below checks a
        // different row type with the text "2 sensors".
        assertEquals("2 available sensors", items.first { it.type == ItemIds.SENSOR_COUNT }.arg1)
        assertEquals(listOf(accelerometer, light), items.filter { it.type == ItemIds.SENSOR }.map { it.arg1 })
    }

    @Test
    fun aRowOpensTheDetailWithThatSensor() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = View(activity)
        // The handler is called directly with a null first argument. The test checks that the
        // sensor's name, type constant and id, the icon 7 and the type label "Light" all arrive as
        // extras of the started SensorDetailActivity intent.
        SensorClickHandler(null, light, 7, "Light", "Non-wake-up").onClick(row)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SensorDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("Test light", intent.getStringExtra("sensor_name"))
        assertEquals("Light", intent.getStringExtra("sensor_type"))
        assertEquals(Sensor.TYPE_LIGHT, intent.getIntExtra("sensor_type_int", 0))
        assertEquals(light.id, intent.getIntExtra("sensor_id", -1))
        assertEquals(7, intent.getIntExtra("sensor_icon", 0))
    }

    @Test
    fun aSensorEventReachesTheDetailValues() {
        // The extras name the accelerometer by name, type constant and id.
        val intent = Intent(context, SensorDetailActivity::class.java)
            .putExtra("sensor_name", "Test accelerometer")
            .putExtra("sensor_type_int", Sensor.TYPE_ACCELEROMETER)
            .putExtra("sensor_id", accelerometer.id)
        val controller = Robolectric.buildActivity(SensorDetailActivity::class.java, intent).setup()
        val activity = controller.get()
        // The page's sensorListener must already be registered once setup has taken the activity
        // through its start.
        assertTrue(shadowOf(sensorManager).hasListener(activity.sensorListener))

        val event = SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(1.5f, 2.5f, 9.5f)).build()
        // The event carries x, y and z. The page writes x and z with the m/s² unit and keeps one
        // decimal, for example 1.5 and 9.5.
        shadowOf(sensorManager).sendSensorEventToListeners(event)

        assertEquals("1.5 m/s²", activity.xValueView.text.toString())
        assertEquals("9.5 m/s²", activity.zValueView.text.toString())
        // Destroying the activity must unregister the listener, so the shadow manager no longer
        // lists it.
        controller.destroy()
        assertTrue(!shadowOf(sensorManager).hasListener(activity.sensorListener))
    }

    @Test
    fun sensorScreenListsTheSensorsAndBackClosesIt() {
        val activity = Robolectric.buildActivity(SensorActivity::class.java).setup().get()
        val items = activity.adapter.items
        assertEquals("2 sensors", items.first { it.type == ItemIds.ITEM_SENSOR_COUNT }.arg1)
        assertEquals(listOf(accelerometer, light), items.filter { it.type == ItemIds.ITEM_SENSOR }.map { it.arg1 })
        // The title bar's back button must finish the activity, and idling runs any work the click
        // posted before isFinishing is read.
        activity.findViewById<View>(R.id.title_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}

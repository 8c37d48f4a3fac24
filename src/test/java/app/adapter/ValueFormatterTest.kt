/*
 * Checks the text ValueFormatter gives for temperatures, sizes and frequencies. The formatter
 * reads its unit setting from the SharedPreferences that setUp puts into PrefsHolder.
 */
package app.adapter

import android.app.Application
import android.content.Context
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValueFormatterTest {

    @Before
    fun setUp() {
        PrefsHolder.sp = RuntimeEnvironment.getApplication().getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
    }

    @Test
    fun temperatureFollowsTheUnitSettingAndTruncatesFahrenheit() {
        assertEquals("21\u00b0C", ValueFormatter.formatTemperature(21))
        // With the Celsius flag off, 21 °C becomes 69.8 °F. The expected "69" shows the fraction
        // is dropped, not rounded, while 25 °C gives exactly 77.
        PrefsHolder.sp.edit().putBoolean("key_temp_celsius", false).commit()
        assertEquals("69\u00b0F", ValueFormatter.formatTemperature(21))
        assertEquals("77", ValueFormatter.formatTemperatureValue(25))
        // -1000 is shown as a dash in place of a number, the same placeholder formatSize gives for
        // -1000.
        assertEquals("-\u00b0F", ValueFormatter.formatTemperature(-1000))
    }

    @Test
    fun sizesAndFrequenciesPickTheirUnit() {
        // 1024 stays in bytes while 1536 switches to KB with two decimals, so 1.5 KB prints as
        // "1.50 KB".
        assertEquals("1024 B", ValueFormatter.formatSize(1024))
        assertEquals("1.50 KB", ValueFormatter.formatSize(1536))
        assertEquals("0 KB", ValueFormatter.formatSize(0))
        assertEquals("-", ValueFormatter.formatSize(-1000))
        // The input is in kHz: 1800000 gives 1.80 GHz, and 800500 gives "800 MHz", so the half MHz
        // is not rounded up.
        assertEquals("800 MHz", ValueFormatter.formatFrequency(800500))
        assertEquals("1.80 GHz", ValueFormatter.formatFrequency(1800000))
    }
}

/*
 * Robolectric test of the device tab. After AppManager is initialised and stopped, DeviceFragment
 * is added to a bare FragmentActivity, and its adapter must hold six device-info cards in a fixed
 * title order. The first card's drawn row is then checked: its four facts are split two per
 * column. The right column's first fact names the device, and the left column's first fact holds
 * the model; both are compared with the Build values that Robolectric supplies.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.os.Build
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.theme.ThemeIndexTextView
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceFragmentTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theDeviceTabShowsSixCardsOfFactsInTwoColumns() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup, so views inflated while the activity is created resolve
        // AppCompat attributes.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val fragment = DeviceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // Filtering by type keeps other items in the adapter from affecting the checked title
        // order.
        val cards = fragment.adapter.items.filter { it.type == MarvelUtil.TYPE_DEVICE_INFO }
        assertEquals(listOf("Model", "Brand", "SoC", "RAM", "Storage", "Screen"), cards.map { it.arg1 })
        // The first card, drawn: its title, then facts 0 and 2 on the left, 1 and 3 on the right.
        val row = fragment.recyclerView.getChildAt(1)
        assertEquals("Model", row.findViewById<ThemeIndexTextView>(R.id.title).getText())
        val left = row.findViewById<android.view.ViewGroup>(R.id.left_container)
        val right = row.findViewById<android.view.ViewGroup>(R.id.right_container)
        assertEquals(2, left.childCount)
        assertEquals(2, right.childCount)
        assertEquals("Device", right.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        assertEquals(Build.DEVICE, right.getChildAt(0).findViewById<TextView>(R.id.value).text.toString())
        assertTrue(left.getChildAt(0).findViewById<TextView>(R.id.value).text.toString() == Build.MODEL)
    }
}

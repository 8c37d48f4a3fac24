/*
 * Robolectric test that TimePickerFragment opens a TimePickerDialog at the hour and minute given
 * in its arguments and reports a chosen time to the listener set by setListener. onTimeSet is
 * called directly with 21:05, so the report is checked without any dialog interaction.
 */
package com.caldazo.avengers.fragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimePickerFragmentTest {

    @Test
    fun showsTheGivenTimeAndReportsTheChosenOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var chosen: Pair<Int, Int>? = null
        val picker = TimePickerFragment()
        picker.arguments = Bundle().apply { putInt("time_hour", 7); putInt("time_minute", 30) }
        picker.setListener { hour, minute -> chosen = hour to minute }
        picker.show(activity.supportFragmentManager, "time")
        // Idling lets the dialog created by show() come up before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = picker.dialog as TimePickerDialog
        assertTrue(dialog.isShowing)
        assertEquals(7, shadowOf(dialog).hourOfDay)
        assertEquals(30, shadowOf(dialog).minute)

        // A null view is passed, so the report must depend only on the hour and minute arguments.
        picker.onTimeSet(null, 21, 5)
        assertEquals(21 to 5, chosen)
    }
}

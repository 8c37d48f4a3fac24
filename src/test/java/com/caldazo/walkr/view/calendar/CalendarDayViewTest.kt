package com.caldazo.walkr.view.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarDayViewTest {

    /** Runs a suspending step on the main dispatcher, idling the main looper while the IO part works. */
    private fun run(step: suspend () -> Unit) {
        val job = CoroutineScope(Dispatchers.Main).launch { step() }
        val end = System.currentTimeMillis() + 5000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(true, job.isCompleted)
    }

    @Test
    fun showsTheDaysOfTheMonthAndMovesToTheNext() {
        val view = CalendarDayView(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(-1, -2)
        view.layout(0, 0, 700, 0)
        val feb15 = Calendar.getInstance().apply { set(2024, Calendar.FEBRUARY, 15, 10, 30) }.time

        run { view.updateTime(feb15) }
        assertEquals((1..29).map { it.toString() }, view.daysText)
        assertEquals(15, view.dayOfMonth)
        // as tall as its weeks: 3 blank days before a Thursday the 1st and 29 days take 5 rows of 100
        assertEquals(500, view.layoutParams.height)

        run { CalendarDayViewNextMonth(view)() }
        assertEquals(31, view.daysText.size)
        assertEquals(Calendar.MARCH, Calendar.getInstance().apply { time = view.date }.get(Calendar.MONTH))

        // draws its grid without failing
        view.layout(0, 0, 700, 600)
        view.draw(Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)))
    }
}

/*
 * Checks that a SheetBase subclass attaches to the activity's decor view when shown. It also
 * checks that the activity's back dispatch removes the sheet and calls its dismissListener exactly
 * once.
 */
package com.caldazo.walkr.sheet

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SheetBaseTest {

    /**
     * item_space is only some layout to inflate; the sheet's content plays no part in the checks.
     */
    private class PlainSheet(context: Context) : SheetBase(context) {
        override fun getLayoutId() = R.layout.item_space
    }

    @Test
    fun backClosesTheSheetAndTellsItsListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val decor = activity.window.decorView as ViewGroup
        val sheet = PlainSheet(activity)
        var dismissed = 0
        sheet.dismissListener = { dismissed++ }
        sheet.show(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertSame(decor, sheet.parent)

        // The back press goes through the activity's OnBackPressedDispatcher, not through the
        // sheet directly. 400 ms then lets the close finish before the parent and the count are
        // read.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(sheet.parent)
        assertEquals(1, dismissed)
    }
}

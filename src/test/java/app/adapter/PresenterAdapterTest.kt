/*
 * Tests PresenterAdapter under Robolectric in two ways. The first test checks how positions map
 * across the header, item and footer lists without any RecyclerView. The second attaches the
 * adapter to a real RecyclerView in an activity and reads the bound title view before and after
 * the item list is replaced.
 */
package app.adapter

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Model
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeIndexTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PresenterAdapterTest {

    @Test
    fun positionsRunThroughHeadersItemsThenFooters() {
        val adapter = PresenterAdapter(0)
        adapter.headers.add(Model(ItemIds.HEADER))
        adapter.footers.add(Model(ItemIds.SPACE))
        // With one header and one footer, the two items sit at positions 1 and 2. Position 2 is
        // "b", position 3 is the footer, and position 4 is past the end, where getItem gives null
        // instead of throwing.
        adapter.setItems(arrayListOf(Model(ItemIds.TITLE, "a"), Model(ItemIds.TEXT, "b")))
        assertEquals(4, adapter.itemCount)
        assertEquals(ItemIds.HEADER, adapter.getItemViewType(0))
        assertEquals("b", adapter.getItem(2)?.arg1)
        assertTrue(adapter.isFooter(3))
        assertFalse(adapter.isFooter(2))
        assertNull(adapter.getItem(4))
    }

    @Test
    fun rowsAreBoundOnScreenAndRefreshedWhenTheListChanges() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = PresenterAdapter(0)
        list.adapter = adapter
        activity.setContentView(list)
        adapter.setItems(arrayListOf(Model(ItemIds.TITLE, "Battery"), Model(ItemIds.SPACE)))
        // Idling the main looper runs the pending layout, so rows are created and bound before the
        // first child is read.
        shadowOf(Looper.getMainLooper()).idle()
        val title = list.getChildAt(0).findViewById<ThemeIndexTextView>(R.id.title_index)
        assertEquals("Battery", title.getText())

        // Replacing the items must rebind the row already on screen, so child 0 is looked up again
        // once the looper has idled.
        adapter.setItems(arrayListOf(Model(ItemIds.TITLE, "Sensor"), Model(ItemIds.SPACE)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sensor", list.getChildAt(0).findViewById<ThemeIndexTextView>(R.id.title_index).getText())
    }
}

/*
 * Shows a single-select PopMenu subclass over a plain FragmentActivity. It checks that the menu
 * attaches to the decor view, marks the rows the listener reports as selected, passes a clicked
 * row to the listener, moves the selection to that row and later detaches itself.
 */
package com.caldazo.walkr.popup

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import callback.ItemsCallback
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeTextView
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
class PopMenuTest {

    /**
     * Fixes the two rows the test expects: model values by_name and by_size, shown as Name and
     * Size, under single selection.
     */
    private class SortMenu(context: Context, override val listener: PopMenuListener) : PopMenu(context) {
        override fun getMenuAction() = MenuAction.SELECT_SINGLE
        override fun buildItems(callback: ItemsCallback) {
            callback.invoke(arrayListOf(MenuModel(0, "by_name", name = "Name"), MenuModel(1, "by_size", name = "Size")))
        }
    }

    @Test
    fun singleSelectReportsTheRowAndClosesAfter300ms() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val anchor = View(activity)
        // The anchor gets a 100 by 100 size inside the content view, and the looper is idled so it
        // is laid out before the menu is shown.
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, 100, 100) })
        shadowOf(Looper.getMainLooper()).idle()

        val picked = ArrayList<Any>()
        val listener = object : PopMenuListener {
            override fun isSelected(model: MenuModel, popMenu: PopMenu) = model.model == "by_name"
            override fun onItemClick(model: MenuModel, popMenu: PopMenu) {
                picked.add(model.model)
            }
        }
        val menu = SortMenu(activity, listener)
        menu.show(activity, anchor)
        // 400 ms lets the menu's posted opening steps run before its parent and selection are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertSame(activity.window.decorView, menu.parent)
        assertEquals(listOf("by_name"), menu.selectedValues.map { it.model })

        val rows = menu.popRecyclerView
        assertEquals(2, rows.childCount)
        assertEquals("Size", rows.getChildAt(1).findViewById<ThemeTextView>(R.id.item_name).text.toString())
        rows.getChildAt(1).performClick()
        assertEquals(listOf<Any>("by_size"), picked)
        assertEquals(listOf("by_size"), menu.selectedValues.map { it.model })

        // 700 more ms passes the 300 ms close delay named in the test, after which the menu has
        // left the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertNull(menu.parent)
    }
}

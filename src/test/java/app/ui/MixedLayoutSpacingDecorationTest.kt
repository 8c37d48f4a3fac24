/*
 * Lays out a three-item grid 1000 px wide with two spans, where only position 0 is full width. It
 * checks the spans the manager reports and the offsets MixedLayoutSpacingDecoration gives each
 * child.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.common.MixedLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MixedLayoutSpacingDecorationTest {

    @Test
    fun fullRowsSpanTheGridAndCellsSit20Apart() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        val recycler = RecyclerView(context)
        val manager = object : MixedLayoutManager(context, 2, adapter) {
            // Overriding isFullSpan makes only position 0 full width, and the manager's
            // spanSizeLookup turns this into span size 2 for it and 1 for the rest.
            override fun isFullSpan(position: Int) = position == 0
        }
        recycler.layoutManager = manager
        recycler.adapter = adapter
        val decoration = MixedLayoutSpacingDecoration(2, 20, 10, -1, 1000)
        recycler.addItemDecoration(decoration)
        // Measuring and laying out at exactly 1000 by 2000 creates the three children that
        // getItemOffsets is called with.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 2000)

        assertEquals(2, manager.spanSizeLookup.getSpanSize(0))
        assertEquals(1, manager.spanSizeLookup.getSpanSize(1))
        val offsets = (0 until 3).map { i ->
            Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(i), recycler, RecyclerView.State()) }
        }
        // The full-width row gets no offset on any side.
        assertEquals(Rect(0, 0, 0, 0), offsets[0])
        // cells of 490: the first ends at 490, the second starts at 510
        assertEquals(Rect(0, 10, 10, 0), offsets[1])
        // Each cell gets a top offset of 10. The left cell is inset 10 on its right and the right
        // cell 10 on its left, which together make the gap of 20.
        assertEquals(Rect(10, 10, 0, 0), offsets[2])
    }
}

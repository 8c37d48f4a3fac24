/*
 * Lets the user drag list rows up or down to reorder a PresenterAdapter's items, with swiping
 * turned off. Each onMove swaps two entries in the adapter's item list and tells the adapter that
 * the rows moved. When the drag ends, clearView puts back the row's saved elevation, resets its
 * translation and then calls onCleared.
 */
package app.ui

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PresenterAdapter
import java.util.Collections

/**
 * Rows are dragged up and down to reorder the adapter's items; onCleared runs when a drag ends.
 */
class ItemTouchCallback(private val adapter: PresenterAdapter, private val onCleared: (() -> Any)?) : ItemTouchHelper.Callback() {
    private val pendingItems: List<Any>? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Adapter positions count the header rows, so the header count is subtracted to get an
        // item index; with 2 headers, position 5 is item 3.
        val from = viewHolder.bindingAdapterPosition - adapter.headers.size
        val to = target.bindingAdapterPosition - adapter.headers.size
        // A move onto a header or past the last item is refused, and the list stays unchanged.
        if (from !in adapter.items.indices || to !in adapter.items.indices) return false
        Collections.swap(adapter.items, from, to)
        adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView
        // Restore the elevation saved while the item was dragged
        (view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation) as? Float)?.let { elevation ->
            ViewCompat.setElevation(view, elevation)
        }
        view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null)
        view.translationX = 0.0f
        view.translationY = 0.0f
        onCleared?.invoke()
    }
}

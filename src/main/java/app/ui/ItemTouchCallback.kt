package app.ui

import androidx.core.view.z_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.v_2
import app.adapter.PresenterAdapter
import com.caldazo.walkr.view.WRecyclerView
import functions.Action

class ItemTouchCallback(private val adapter: PresenterAdapter, private val onCleared: Action?) : v_2() {
    private val pendingItems: List<Any>? = null

    init {
        a = -1
    }

    fun clearView(recyclerView: WRecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView
        // Restore the elevation saved while the item was dragged
        (view.getTag(R.id.tag_anim_elevation) as? Float)?.let { elevation ->
            z_2.s(view, elevation)
        }
        // Clearing the tag stops a later clear from restoring a stale elevation.
        view.setTag(R.id.tag_anim_elevation, null)
        // Zero translation so a reused view does not keep its drag offset.
        view.translationX = 0.0f
        view.translationY = 0.0f
        onCleared?.invoke()
    }
}

/*
 * Sets the gaps around each item in a list laid out by MixedLayoutManager, where some positions
 * span the full width and the rest fill rows of spanCount columns. Full-span items get no side
 * offsets and only a top gap. Other items find their column by counting from the last full-span
 * item before them, then get left and right offsets so the columns spread evenly across
 * totalWidth.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.common.MixedLayoutManager

class MixedLayoutSpacingDecoration(
    private val spanCount: Int,
    private val spacingHorizontal: Int,
    private val spacingVertical: Int,
    private val edgeOffset: Int,
    private val totalWidth: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val manager = parent.layoutManager as MixedLayoutManager
        // An item not yet bound to the adapter (position -1) keeps only the default offsets.
        val pos = parent.getChildViewHolder(view)?.bindingAdapterPosition ?: -1
        if (pos == -1) return

        if (manager.isFullSpan(pos)) {
            outRect.left = 0
            outRect.right = 0
            if (pos == 0) {
                outRect.top = 0
                return
            }
            outRect.top = spacingVertical
            return
        }

        // First position after the last full-span item before this one
        var lastNormalStart = 0
        for (i in 0 until pos) {
            if (manager.isFullSpan(i)) lastNormalStart = i + 1
        }
        // Column of this item within its row
        val index = (pos - lastNormalStart) % spanCount
        val colWidth = totalWidth / spanCount
        if (edgeOffset < 0 || view.layoutParams.width == -1) {
            val hOffset = (totalWidth - spacingHorizontal * (spanCount - 1)) / spanCount
            var left = 0
            for (i in 0 until index) {
                left = spacingHorizontal - (colWidth - hOffset - left)
            }
            outRect.left = left
            outRect.right = colWidth - left - hOffset
        } else {
            val hOffset = (totalWidth - edgeOffset * spanCount) / (spanCount - 1)
            var left = 0
            for (i in 0 until index) {
                left = hOffset - (colWidth - edgeOffset - left)
            }
            outRect.left = left
        }

        // Positions below spanCount get no top gap unless a full-span item comes before them.
        if (pos < spanCount) {
            var hasFull = false
            for (i in 0 until pos) {
                if (manager.isFullSpan(i)) hasFull = true
            }
            outRect.top = if (hasFull) spacingVertical else 0
        } else {
            outRect.top = spacingVertical
        }
    }
}

/*
 * Builds the clean screen's rows. setData passes the Model list to the base adapter.
 * createItemHolder maps each view type to an inflated layout with its presenter, and any type
 * other than 1033 or 1034 gets null here.
 */
package adapters

import android.view.ViewGroup
import app.adapter.ValueFormatter
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.memory.presenter.MemoryCleanItemPresenter
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.util.ViewUtil
import com.caldazo.walkr.view.WRecyclerView
import y1.ItemHolder

/**
 * The clean screen's list: 1033 an app's cache (a Garbage), 1034 the done row (the freed bytes),
 * and 666005 spacers.
 */
class ItemAdapter : WRecyclerView.ItemAdapter() {

    fun setData(list: List<Model>) = setItems(list)

    override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder? = when (viewType) {
        1033 -> ItemHolder(ViewUtil.inflate(parent, R.layout.item_mem_clean_item) as ViewGroup).addPresenter(MemoryCleanItemPresenter())
        1034 -> ItemHolder(ViewUtil.inflate(parent, R.layout.item_title) as ViewGroup).addPresenter(DonePresenter())
        else -> null
    }

    private class DonePresenter : Presenter() {
        override fun bind(model: Model?) {
            // The done row's arg1 must hold the freed byte count as a Long, which formatSize turns
            // into the text of clean_freed.
            val freed = ValueFormatter.formatSize(model?.arg1 as Long)
            view.findViewById<ThemeIndexTextView>(R.id.title_index).setText(view.context.getString(R.string.clean_freed, freed))
        }
    }
}

package y1

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost

/** A row of WRecyclerView.ItemAdapter: its view and the presenters bound to it. */
class ItemHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
    val host = PresenterHost(view)

    fun addPresenter(presenter: Presenter): ItemHolder {
        host.bindPresenter(presenter)
        return this
    }
}

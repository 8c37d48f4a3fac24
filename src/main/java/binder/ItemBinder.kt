package binder

import android.view.View
import app.model.Model
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.presenter.PresenterHost

/** Binds presenters to a view outside any list (a fragment's floating panel). */
class ItemBinder(view: View) {
    private val host = PresenterHost(view)

    fun presenter(presenter: Presenter): ItemBinder {
        host.bindPresenter(presenter)
        return this
    }

    fun bind(model: Model?): ItemBinder {
        host.bindAll(model)
        return this
    }

    fun unbind() = host.unbindAll()
}

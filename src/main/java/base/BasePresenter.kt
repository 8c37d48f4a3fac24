/*
 * Adapts Presenter to onBind and onUnbind: bind forwards the model to onBind and unbind calls
 * onUnbind.
 */
package base

import android.view.View
import com.caldazo.walkr.presenter.PresenterContext
import app.model.Model
import com.caldazo.walkr.presenter.Presenter

/** The mid presenters' base: onBind/onUnbind over the current Presenter's bind/unbind. */
abstract class BasePresenter : Presenter() {
    val itemView: View get() = view
    val rootView: View get() = view
    val env: PresenterContext get() = pContext

    abstract fun onBind(model: Model)

    open fun onUnbind() {}

    override fun bind(model: Model?) {
        // A null model is dropped, so onBind never sees null.
        model?.let { onBind(it) }
    }

    override fun unbind() = onUnbind()
}

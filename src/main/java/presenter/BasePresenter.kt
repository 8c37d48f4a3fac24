/*
 * Lets mid presenters keep their older call style on top of the current Presenter. rootView and
 * both inner helpers only forward to the Presenter's view and pContext, so each call reads
 * whatever the Presenter holds at that moment.
 */
package presenter

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.presenter.Presenter
import kotlinx.coroutines.CoroutineScope

/** A mid presenter base: rootView, viewHelper (clicks) and modelHolder (context, scope) over the current Presenter. */
abstract class BasePresenter : Presenter() {
    val rootView: View get() = view

    val viewHelper = ViewHelper()
    val modelHolder = ModelHolder()

    /**
     * This is an inner class, so view is looked up on each call rather than when the helper is
     * made.
     */
    inner class ViewHelper {
        fun setOnClick(listener: View.OnClickListener) = view.setOnClickListener(listener)
    }

    inner class ModelHolder {
        fun context(): Context = pContext.context()
        fun activity(): FragmentActivity = pContext.activity()
        fun resources(): Resources = pContext.context().resources
        fun scope(): CoroutineScope = pContext.getScope()
    }
}

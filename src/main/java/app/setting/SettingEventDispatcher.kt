package app.setting

import android.view.View
import app.model.Model
import com.caldazo.walkr.presenter.Presenter

/** The settings rows' events, by their Model.EVENT. */
object Events {
    object SETTINGS {
        const val ITEM_CLICKED = "settings_item_clicked"
        const val NIGHT_MODE = "settings_night_mode"
    }
}

/**
 * Runs the settings rows' events: ITEM_CLICKED runs the click of the row's bean (Model.DATA) on
 * its view. NIGHT_MODE asks nothing more here: the row's theme views follow the theme themselves.
 */
class SettingEventDispatcher {
    fun send(model: Model, view: View) {
        if (model[Model.EVENT] == Events.SETTINGS.ITEM_CLICKED) {
            (model[Model.DATA] as SettingItemBean).click?.invoke(view)
        }
    }
}

/** The names the settings rows use: the row's data, its bean's margin, the presenter's view. */
val Model.payload: Any? get() = arg1

val SettingItemBean.leftMargin: Int get() = margin

fun Presenter.getView(): View = view

/** Collects the flow while the row is shown; each value goes to action. */
fun Presenter.collectFlow(flow: kotlinx.coroutines.flow.Flow<*>, action: (Any?) -> Unit) = observeFlow(flow, action)

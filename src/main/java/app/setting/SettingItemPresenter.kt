/*
 * Binds one settings row. The Model's payload becomes the bean, and the bean's leftMargin insets
 * the bottom divider. The row's clicks and each AppSettings state update are forwarded as events
 * through AppSettings.eventDispatcher, with the bound model carrying the event type.
 */
package app.setting

import android.view.View
import android.view.ViewGroup
import app.model.Model
import app.ui.AppSettings
import com.caldazo.walkr.presenter.Presenter

class SettingItemPresenter : Presenter() {

    lateinit var bean: SettingItemBean
    @JvmField
    var item: Model? = null

    override fun bind(item: Model?) {
        // If item is null or its payload is of another type, this non-null cast throws.
        this.bean = item?.payload as SettingItemBean
        this.item = item

        val bottomLine = getView().findViewById<View>(R.id.bottom_line)
        val layoutParams = bottomLine.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = bean.leftMargin
        // Both sides use leftMargin, so the divider is inset by the same amount on each side.
        layoutParams.rightMargin = bean.leftMargin
        bottomLine.layoutParams = layoutParams

        getView().setOnClickListener {
            val model = item ?: return@setOnClickListener
            // The same model object carries every event, so EVENT and DATA are overwritten on each
            // send.
            model[Model.EVENT] = Events.SETTINGS.ITEM_CLICKED
            model[Model.DATA] = bean
            AppSettings.eventDispatcher.send(model, getView())
        }

        // The night-mode event reuses that model and sets only EVENT, so a DATA value left by an
        // earlier click stays in it.
        collectFlow(AppSettings.stateFlow) {
            val model = item ?: return@collectFlow
            model[Model.EVENT] = Events.SETTINGS.NIGHT_MODE
            AppSettings.eventDispatcher.send(model, getView())
        }
    }
}

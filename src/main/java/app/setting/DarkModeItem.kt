/*
 * Binds the theme row. It fills the incoming bean with the theme icon, title, follow-system text
 * and a ThemeAction click, keeps an optional callback from the bean's arg1, and then lets the base
 * row render it.
 */
package app.setting

import app.clicks.ClickDispatcher
import app.model.Model
import app.wrapper.TypedWrapper

class DarkModeItem : BaseSettingItem(0) {
    var callback: (() -> Unit)? = null
    val clickListener = ClickDispatcher(this, 6)
    lateinit var darkRadioGroup: TypedWrapper

    override fun bind(model: Model?) {
        val bean = model?.arg1 as SettingItemBean
        bean.icon = R.drawable.ic_theme
        bean.title = pContext.getString(R.string.theme_theme)
        bean.content = pContext.getString(R.string.theme_follow_system)
        bean.click = ThemeAction(this, 0)
        // arg1 may carry a callback for this item
        bean.arg1?.let { callback = it as () -> Unit }
        super.bind(model)
    }

}

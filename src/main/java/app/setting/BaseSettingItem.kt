/*
 * Renders one settings row in one of two shapes chosen by the constructor kind. Kind 0 reads a
 * SettingItemBean from the model's arg1 and shows its icon, texts, margin, divider and VIP badge,
 * plus either a chevron with a click handler or a switch with a check handler. Subclasses fill the
 * bean's fields and then call bind here. Any other kind shows a FloatingModel, and createIntent
 * later packs that model into an intent for FloatingDetailActivity.
 */
package app.setting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.alert.AlertAction
import app.clicks.ClickDispatcher
import app.model.Model
import app.ui.AppSettings
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView

open class BaseSettingItem(private val kind: Int): Presenter() {
    /**
     * Set only by a kind 0 bind. Reading it before that throws
     * UninitializedPropertyAccessException, so ThemeSwitchListener relies on bind having run
     * first.
     */
    lateinit var bean: SettingItemBean
    var floatingModel: FloatingModel? = null

    override fun bind(model: Model?) {
        when (kind) {
            0 -> {
                // Kind 0 needs a non-null model whose arg1 is a SettingItemBean, otherwise this
                // cast throws.
                bean = model?.arg1 as SettingItemBean
                view.findViewById<ThemeIcon>(R.id.layout_item_icon).imageResId = bean.icon
                view.findViewById<ThemeTextView>(R.id.layout_item_title).text = bean.title
                view.findViewById<ThemeTextView>(R.id.layout_item_content).text = bean.content
                // Both side margins take bean.margin, and the params are assigned back to
                // layoutParams so the change is laid out again. A margin of 16 gives 16 px on each
                // side.
                view.findViewById<View>(R.id.layout_layout).apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin = bean.margin
                        rightMargin = bean.margin
                    }.also { layoutParams = it }
                }
                view.findViewById<View>(R.id.divider).visibility =
                    if (bean.divider) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.vip).apply {
                    if (bean.isVip) {
                        visibility = View.VISIBLE
                        observeFlow(AppSettings.stateFlow, AlertAction(this@BaseSettingItem, 3))
                    } else {
                        visibility = View.GONE
                    }
                }
                val textView = view.findViewById<View>(R.id.layout_item_text)
                val chevron = view.findViewById<View>(R.id.chevron)
                val switch = view.findViewById<ThemeSwitch>(R.id.layout_item_switch)
                // click takes priority over check. A bean with neither hides chevron and switch.
                if (bean.click != null) {
                    textView.visibility = View.VISIBLE
                    chevron.visibility = View.VISIBLE
                    switch.visibility = View.GONE
                    view.setOnClickListener(ClickDispatcher(this, 7))
                } else if (bean.check != null) {
                    textView.visibility = View.VISIBLE
                    chevron.visibility = View.GONE
                    switch.visibility = View.VISIBLE
                    // The checked state comes from the bean before the new listener is attached.
                    switch.setChecked(bean.isChecked)
                    switch.setOnCheckedChangeListener(ThemeSwitchListener(this, switch))
                } else {
                    textView.visibility = View.GONE
                }
            }
            else -> {
                // The safe cast leaves floatingModel null for any other arg1. The texts then keep
                // their previous values, but the row is still given a click listener.
                floatingModel = model?.arg1 as? FloatingModel
                floatingModel?.apply {
                    view.findViewById<ThemeIcon>(R.id.floating_item_icon).imageResId = icon
                    view.findViewById<ThemeTextView>(R.id.floating_item_title).text = title
                    view.findViewById<ThemeTextView>(R.id.floating_item_content).text = content
                }
                view.setOnClickListener(ClickDispatcher(this, 17))
            }
        }
    }

    fun createIntent(): Intent {
        return Intent(pContext.context(), FloatingDetailActivity::class.java).apply {
            putExtra("floating_model", floatingModel)
        }
    }
}

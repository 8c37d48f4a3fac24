package app.setting

import android.view.View
import android.view.ViewGroup
import app.clicks.ClickDispatcher
import app.model.Model
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView

/**
 * A plain settings row (ITEM_SETTING): the bean's title, its margin on the bottom line, and a tap
 * that runs the bean's click (ClickDispatcher 10). The first commit sent the tap as an event of the
 * other version's event API; this version's rows run their action directly.
 */
class SettingItemPresenter : Presenter() {

    lateinit var bean: SettingItemBean
    @JvmField
    var item: Model? = null

    override fun bind(item: Model?) {
        // The cast throws when the model is null or its payload is not a SettingItemBean, so this
        // presenter only binds setting rows.
        this.bean = item?.arg1 as SettingItemBean
        this.item = item

        view.findViewById<ThemeTextView>(R.id.layout_item_title).text = bean.title
        val bottomLine = view.findViewById<View>(R.id.bottom_line)
        val layoutParams = bottomLine.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = bean.margin
        layoutParams.rightMargin = bean.margin
        bottomLine.layoutParams = layoutParams

        view.setOnClickListener(ClickDispatcher(this, 10))
    }
}

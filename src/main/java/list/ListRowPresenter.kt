package list

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.adapter.ItemIds
import app.adapter.ValueFormatter
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.memory.MemoryDevice
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * The old list API's plain rows on the settings row layout: a switch (arg1 its state), a colour
 * and its text (arg1 a colour id, arg2 the text), an option, the floating options (arg1 their
 * names), the floating entry (opens the floating windows), the footer (the app's name) and a
 * memory device (arg1 a MemoryDevice: its name, type, use and size).
 */
class ListRowPresenter : Presenter() {
    override fun bind(model: Model?) {
        val context = view.context
        val title = view.findViewById<TextView>(R.id.layout_item_title)
        val icon = view.findViewById<View>(R.id.layout_item_icon)
        val switch = view.findViewById<ThemeSwitch>(R.id.layout_item_switch)
        icon.visibility = if (model?.type == ItemIds.ICON_TEXT) View.VISIBLE else View.GONE
        switch.visibility = if (model?.type == ItemIds.TOGGLE) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.vip).visibility = View.GONE
        val content = view.findViewById<TextView>(R.id.layout_item_content)
        content.text = (model?.arg1 as? MemoryDevice)?.let { "${it.type} · ${ValueFormatter.formatSize(it.used)} / ${ValueFormatter.formatSize(it.size)}" }
        content.visibility = if (model?.type == ItemIds.MEMORY_DEVICE) View.VISIBLE else View.GONE
        view.setOnClickListener(null)
        title.text = when (model?.type) {
            ItemIds.TOGGLE -> {
                switch.isChecked = model.arg1 as Boolean
                context.getString(R.string.toggle_item_text)
            }
            ItemIds.ICON_TEXT -> {
                icon.setBackgroundColor(context.getColor(model.arg1 as Int))
                model.arg2 as String
            }
            ItemIds.FLOATING_OPTIONS -> (model.arg1 as List<*>).joinToString(" · ") { context.getString(it as Int) }
            ItemIds.FLOATING_ENTRY -> {
                view.setOnClickListener { context.startActivity(Intent(context, FloatingActivity::class.java)) }
                context.getString(R.string.floating_title)
            }
            ItemIds.FOOTER -> context.getString(R.string.app_name)
            ItemIds.MEMORY_DEVICE -> (model.arg1 as MemoryDevice).name
            else -> context.getString(R.string.option_item_text)
        }
    }
}

/*
 * Binds one of three promotional list rows, chosen by variant. bind stores a MeowItem (icon,
 * banner, title, text and a package id) in the model's arg1, then calls bindItem to draw it.
 * bindItem also takes an optional horizontal margin from arg2 and the divider's visibility from
 * arg3. A click on the row opens a sheet for the item through ViewClickListener kind 0.
 */
package app.setting

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model.Model
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.RoundImageView

class MeowItemPresenter(val variant: Int) : Presenter() {

    override fun bind(listener: Model?) {
        when (variant) {
            0 -> {
                listener?.arg1 = MeowItem(
                    R.drawable.meow_relax_icon,
                    R.drawable.meow_relax_banner,
                    R.string.meow_relax_title,
                    R.string.meow_relax_content,
                    "com.caldazo.whitenoise.relax.night.sleep.meow"
                )
                bindItem(listener)
            }
            1 -> {
                listener?.arg1 = MeowItem(
                    R.drawable.meow_money_icon,
                    R.drawable.meow_money_banner,
                    R.string.meow_money_title,
                    R.string.meow_money_content,
                    "com.caldazo.money.manager.bookkeeping.meow"
                )
                bindItem(listener)
            }
            else -> {
                listener?.arg1 = MeowItem(
                    R.drawable.meow_todo_icon,
                    R.drawable.meow_todo_banner,
                    R.string.meow_todo_title,
                    R.string.meow_todo_content,
                    "com.caldazo.money.task.todo.list.meow"
                )
                bindItem(listener)
            }
        }
    }

    fun bindItem(listener: Model?) {
        // arg1 must already hold a MeowItem, which bind stores just before calling this.
        val custom = listener?.arg1 as MeowItem
        // The margin defaults to 0 unless arg2 is an Int. The Int is assigned straight to the
        // margin fields, which are in pixels.
        var paddingDp = 0
        if (listener.arg2 is Int) {
            paddingDp = listener.arg2 as Int
        }
        view.findViewById<View>(R.id.container).run {
            val originLp: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            originLp.leftMargin = paddingDp
            originLp.rightMargin = paddingDp
            // Reassigning layoutParams makes the view request a new layout with the changed
            // margins.
            layoutParams = originLp
        }
        // When arg3 is not a Boolean, the divider keeps whatever visibility it already had.
        if (listener.arg3 is Boolean) {
            view.findViewById<View>(R.id.divider).visibility =
                if (listener.arg3 as Boolean) View.VISIBLE else View.GONE
        }
        view.findViewById<RoundImageView>(R.id.iv_avatar).setImageResource(custom.icon)
        view.findViewById<TextView>(R.id.tv_title).setText(custom.title)
        view.findViewById<TextView>(R.id.tv_content).setText(custom.content)
        // A new listener is created on each bind and carries the current item, so a click opens
        // the sheet for the row as shown now.
        view.setOnClickListener(ViewClickListener(this, 0, custom))
    }
}

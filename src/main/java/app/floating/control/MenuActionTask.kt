/*
 * Runs one of several actions on target, chosen by kind, and returns the result, so one class can
 * stand in for several callbacks. Kind 0 starts the crosshair activity, 1 schedules work on a
 * dark-mode item, 2 removes a settings row from its adapter, 3 shows a long toast, and 4 reports a
 * menu's current items to its listener. Any other kind returns target cast to Type. Each branch
 * casts target to its own type, so a mismatched target throws ClassCastException.
 */
package app.floating.control

import android.content.Intent
import android.widget.Toast
import app.clicks.CardPresenter
import app.model.Model
import app.setting.DarkModeItem
import app.setting.SettingItemPresenter
import app.task.DispatchRunnable
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.walkr.popup.PopMenu
import app.adapter.PresenterAdapter
import com.caldazo.walkr.popup.MenuModel
import drawable.ThemeColors
import java.lang.reflect.Type

internal class MenuActionTask(
    private val target: Any,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val presenter = target as CardPresenter
                presenter.pContext.context().startActivity(
                    Intent(presenter.pContext.context(), FloatingCrosshairActivity::class.java)
                )
            }
            1 -> {
                val item = target as DarkModeItem
                // Posted on the item's view with a 1000 ms delay, so DispatchRunnable runs on that
                // view's UI thread about one second later.
                item.view.postDelayed(DispatchRunnable(item, 3), 1000)
                Unit
            }
            2 -> {
                // removes this presenter's entry from the list that hosts it
                val presenter = target as SettingItemPresenter
                // Returns without any change when arg1 is null or not a PresenterAdapter.
                val adapter = presenter.bean.arg1 as? PresenterAdapter ?: return Unit
                val index = adapter.items.indexOf(presenter.item)
                // indexOf gives -1 when the item is not in the list; this guard turns that case
                // into a no-op.
                if (index < 0 || index >= adapter.items.size) return Unit
                adapter.items.removeAt(index)
                // Reports the removed position only after the list has changed, so the adapter
                // sees the shortened list.
                adapter.notifyItemRemoved(index)
            }
            3 -> Toast.makeText(ThemeColors.context, target as String, Toast.LENGTH_LONG).show()
            4 -> {
                val popMenu = target as PopMenu
                val result = ArrayList<MenuModel>()
                val items = popMenu.adapter.items
                var index = 0
                val size = items.size
                while (index < size) {
                    // Every row must be a Model whose arg1 is a MenuModel, otherwise the cast
                    // throws. The result keeps the adapter's order.
                    result.add((items[index] as Model).arg1 as MenuModel)
                    index++
                }
                popMenu.listener.onItemsChanged(result, popMenu)
            }
            else -> target as Type
        }
    }
}

/*
 * Implements one click listener whose action is picked by kind, with target and extra cast to a
 * different type in each branch. The branches open the item sheet, throttle a wrapped listener,
 * start the app detail or app list screens, and show pop-ups for floating entries and opacity.
 * Others select a timer duration and repaint its buttons, or expand and collapse floating panels.
 * Any other kind handles a menu row selection. Kinds 6, 8 and 9 parse the clicked view's tag as a
 * decimal string, so the layout must set that tag.
 */
package app.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.adapter.Prefs
import app.clicks.CardPresenter
import app.floating.EntryViewModel
import app.floating.FloatingStyler
import app.floating.FloatingWindows
import com.caldazo.avengers.R
import com.caldazo.avengers.app.AppDetailActivity
import com.caldazo.avengers.app.AppListActivity
import com.caldazo.avengers.app.presenter.AppItemPresenter
import com.caldazo.avengers.app.presenter.AppManagerItemPresenter
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.avengers.floating.activity.FloatingBaseActivity
import com.caldazo.avengers.floating.activity.FloatingPopItem
import com.caldazo.avengers.floating.activity.FloatingTimerActivity
import com.caldazo.avengers.floating.presenter.FloatingWidgetPresenter
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingTimerFlipWindow
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopEntry
import com.caldazo.avengers.popup.PopValue
import com.caldazo.walkr.popup.MenuItemPresenter
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopTask
import com.caldazo.walkr.setting.SettingMeowBasePresenter.SheetMeow
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.prefs.PrefsHolder

class ViewClickListener(
    val target: Any, val kind: Int, val extra: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The sheet is built from the presenter's context and shown in the presenter's
                // activity.
                val presenter = this.target as MeowItemPresenter
                val context = presenter.pContext.context()
                val item = this.extra as MeowItem
                SheetMeow(context, item).show(presenter.pContext.activity())
                return
            }
            1 -> {
                // Ignore repeated clicks within one second
                val currentTimeMillis = System.currentTimeMillis()
                // target is the view whose tag holds the time of the last accepted click; extra is
                // the listener being wrapped.
                val sender = this.target as View
                val tag = sender.tag
                // A missing tag always passes. Otherwise the click goes through only when at least
                // 1000 ms have passed; with tag 5000, a click at 5600 is dropped and one at 6000
                // passes. The tag must be a Long for this cast.
                if (tag == null || currentTimeMillis - (tag as Long) >= 1000) {
                    // Only accepted clicks reset the time, so a steady stream of rapid clicks
                    // still fires about once per second.
                    sender.tag = currentTimeMillis
                    (this.extra as View.OnClickListener).onClick(view)
                    return
                }
                return
            }
            2 -> {
                val presenter2 = this.target as AppItemPresenter
                val context2 = presenter2.pContext.context()
                val intent = Intent(context2, AppDetailActivity::class.java)
                // Only the package name is passed, under the "app_info" key.
                intent.putExtra("app_info", (this.extra as AppInfo).packageName)
                presenter2.pContext.context().startActivity(intent)
                return
            }
            3 -> {
                val presenter3 = this.target as AppManagerItemPresenter
                val context3 = presenter3.pContext.context()
                val intent2 = Intent(context3, AppDetailActivity::class.java)
                // This is the same launch as kind 2, driven from the app manager row presenter.
                intent2.putExtra("app_info", (extra as AppInfo).packageName)
                presenter3.pContext.context().startActivity(intent2)
                return
            }
            4 -> {
                // target is a list of apps. Their package names are collected in order, duplicates
                // kept, and sent to the list screen; an empty list sends an empty array.
                val it = target as List<AppInfo>
                val packageNames = ArrayList<String>()
                for (superItem in it) {
                    val data: AppInfo = superItem
                    packageNames.add(data.packageName)
                }
                val presenter4 = extra as CardPresenter
                val context4 = presenter4.pContext.context()
                val intent4 = Intent(context4, AppListActivity::class.java)
                intent4.putStringArrayListExtra("PACKAGE_NAMES", packageNames)
                presenter4.pContext.context().startActivity(intent4)
                return
            }
            5 -> {
                // This is the same launch as kind 4.
                val it3 = target as List<AppInfo>
                val packageNames2 = ArrayList<String>()
                for (superItem in it3) {
                    val data2 = superItem as AppInfo
                    packageNames2.add(data2.packageName)
                }
                val presenter5 = extra as CardPresenter
                val context5 = presenter5.pContext.context()
                val intent5 = Intent(context5, AppListActivity::class.java)
                intent5.putStringArrayListExtra("PACKAGE_NAMES", packageNames2)
                presenter5.pContext.context().startActivity(intent5)
                return
            }
            6 -> {
                // The clicked view's tag must be a decimal string such as "3", otherwise toInt
                // throws NumberFormatException.
                val parseInt = (view.tag as String).toInt()
                val context6 = view.context
                val model = (this.extra as EntryViewModel)
                // The last FloatingPopItem argument is 0 here and 1 in kind 9. Apart from where
                // the pop-up is shown, this is the only difference between the two kinds.
                PopEntry(
                    context6,
                    FloatingPopItem(parseInt, model, 0)
                ).show((target as FloatingAssistantActivity), view)
                return
            }
            7 -> {
                val key = Prefs.scope
                val key2 = (this.target as FloatingBaseActivity)
                // The picker starts at the stored alpha for this activity's pref key.
                // ClickActionFunction with kind 2 takes its else branch, which stores the Int it
                // receives as the alpha and writes it into the extra TextView.
                PopValue(
                    key2, Prefs.getAlpha(key2.getPrefKey()), 10, ClickActionFunction(
                        key2, 2, (this.extra as TextView)
                    )
                ).show(key2, view)
                return
            }
            8 -> {
                // The tag holds the duration, for example "25". That duration is saved and the
                // start time is reset to now, so the timer restarts.
                val parseInt2 = (view.tag as String).toInt()
                val key3 = Prefs.scope
                val edit = PrefsHolder.sp.edit()
                edit.putInt("key_timer_duration", parseInt2)
                edit.apply()
                Prefs.startTimeMillis = System.currentTimeMillis()
                val key4 = (this.target as Array<Int>)
                val key5 = (this.extra as FloatingTimerActivity)
                // All twelve buttons whose ids are in target get modes 1 and 5, so the array needs
                // at least 12 entries. The clicked one is then set to 5 and 0, which leaves it as
                // the only one that differs.
                for (i in 0..11) {
                    (key5.findViewById<View>(key4[i]) as ThemeRectRelativeLayout).colorMode =
                        1
                    ((key5.findViewById<View>(key4[i]) as ThemeRectRelativeLayout).getChildAt(0)
                            as ThemeTextView).colorMode = 5
                }
                (view as ThemeRectRelativeLayout).colorMode = 5
                (view.getChildAt(0) as ThemeTextView).colorMode = 0
                // The FlipClockView is refreshed here only when the activity's window class is the
                // flip clock. If that window has no content view, nothing happens.
                if (key5.getWindowClass() == FloatingTimerFlipWindow::class.java) {
                    val clazz = key5.getWindowClass()
                    FloatingWindows.getContentView(clazz)?.findViewById<FlipClockView>(
                        R.id.flipclock
                    )?.run {
                        // The duration comes from Prefs.timerDuration and the start time is the
                        // one set above.
                        timerMinutes = Prefs.timerDuration
                        timerStartTime = Prefs.startTimeMillis
                        updateTime()
                    }
                    return
                }
                return
            }
            9 -> {
                // Like kind 6, but the FloatingPopItem gets 1 and the pop-up is shown in the
                // widget presenter's activity.
                val parseInt3 = (view.tag as String).toInt()
                val context9 = view.context
                val model9 = (this.extra as EntryViewModel)
                PopEntry(
                    context9,
                    FloatingPopItem(parseInt3, model9, 1)
                ).show((this.target as FloatingWidgetPresenter).pContext.activity(), view)
                return
            }
            10 -> {
                // Expands the panel when it is hidden, collapses it otherwise
                ((this.target as View)).run {
                    // The third argument is true when the panel is hidden, so a GONE view is
                    // expanded. Each kind passes its own preference key.
                    FloatingStyler.animateResize(
                        this,
                        "key_floating_cpu_temp",
                        visibility == View.GONE
                    )
                }
                return
            }
            11 -> {
                ((this.target as View)).run {
                    // This is the same toggle as kind 10, for the CPU usage panel.
                    FloatingStyler.animateResize(
                        this,
                        "key_floating_cpu_usage",
                        visibility == View.GONE
                    )
                }
                return
            }
            12 -> {
                ((this.target as View)).run {
                    // This is the same toggle as kind 10, for the RAM usage panel.
                    FloatingStyler.animateResize(
                        this,
                        "key_floating_ram_usage",
                        visibility == View.GONE
                    )
                }
                return
            }
            else -> {
                // Any other kind is a menu row: target is its presenter and extra is the menu's
                // action.
                val presenter6 = this.target as MenuItemPresenter
                val popMenuVar = presenter6.popMenu
                val fillHeight = presenter6.menuModel
                // selectItem runs before the listener is told, so the listener sees the menu as it
                // is after the change.
                popMenuVar.selectItem(fillHeight)
                if ((this.extra as PopMenu.MenuAction) == PopMenu.MenuAction.SELECT_MUL) {
                    val menuListener = presenter6.popMenu.listener
                    val selectedValues = presenter6.popMenu.selectedValues
                    val popBase = presenter6.popMenu
                    menuListener.onItemsSelected(selectedValues, popBase)
                } else {
                    val menuListener2 = presenter6.popMenu.listener
                    val menuModel = presenter6.menuModel
                    val popBase2 = presenter6.popMenu
                    menuListener2.onItemSelected(menuModel, popBase2)
                    // A single selection notifies the listener once, then posts PopTask with code
                    // 0 to run after 300 ms.
                    presenter6.popMenu.postDelayed(PopTask(presenter6.popMenu, 0), 300L)
                }
            }
        }
    }
}

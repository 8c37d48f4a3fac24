/*
 * Reacts to LiveData changes in one of two ways chosen by mode. Mode 0 hands each non-null value
 * to a function held in target. Any other mode treats target as an AppListFragment and rebuilds
 * its whole list: it reads the app_scope argument, fetches that scope's apps from AppManager,
 * orders them by the sort preference, follows each app row with a card entry, then replaces the
 * last card with a wider closing one before giving the list to the fragment's adapter.
 */
package app.util

import android.content.res.Resources
import android.util.TypedValue
import androidx.lifecycle.Observer
import app.adapter.ItemIds
import app.adapter.Prefs
import app.adapter.AdHelper
import app.card.CardConfig
import app.model.Model
import com.caldazo.avengers.app.AppListFragment
import com.caldazo.avengers.app.SortComparator
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import kotlin.math.roundToInt

class AppListObserver(val target: Any, val mode: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (mode) {
            // Null emissions are dropped, so the callback only ever receives real values.
            0 ->
                if (o != null)
                    @Suppress("UNCHECKED_CAST")
                    (target as (Any) -> Unit).invoke(o)
            else -> {
                val list = ArrayList<Model>()
                val fragment = target as AppListFragment
                //获取extra
                val arguments = fragment.arguments ?: throw IllegalStateException(
                    "Fragment $fragment does not have any arguments."
                )
                var appScope = arguments.getInt("app_scope")
                list.add(Model(ItemIds.LIST_HEADER))
                var apps: List<AppInfo> = AppManager.getAppsByScope(appScope)

                // An unrecognized sort preference leaves the apps in the order AppManager
                // returned.
                apps = when (Prefs.getSortBy()) {
                    "sort_by_name" -> apps.sortedWith(SortComparator(String.CASE_INSENSITIVE_ORDER, 0))
                    "sort_by_update" -> apps.sortedWith(SortComparator(null, 3))
                    "sort_by_install" -> apps.sortedWith(SortComparator(null, 2))
                    "sort_by_size" -> apps.sortedWith(SortComparator(null, 4))
                    else -> apps
                }

                for (appInfo in apps) {
                    // Both extra arguments are 16 scaled by the system display metrics and
                    // rounded, so a density of 2.75 gives 44.
                    list.add(Model(ItemIds.APP_ITEM, appInfo,
                        TypedValue.applyDimension(1, 16f, Resources.getSystem().displayMetrics).roundToInt(),
                        TypedValue.applyDimension(1, 16f, Resources.getSystem().displayMetrics).roundToInt()))

                    list.add(Model(1001,
                        CardConfig(narrowCard = true,
                            cardMargin = AdHelper.dipToPx(1, 20f),
                            cardHeight = AdHelper.dipToPx(1, 82f),
                            cutCornerSize = AdHelper.dipToPx(1, 16f),
                            cornerDirection = 16)
                    ))
                }

                //最后一个分割线不需要
                if (list.isNotEmpty())
                    // When there is at least one app, the entry removed here is the card added
                    // after the final app, so the last row is followed only by the closing card.
                    list.removeAt(list.lastIndex)
                list.add(Model(1001,
                    CardConfig(
                        narrowCard = false,
                        cardMargin = AdHelper.dipToPx(1, 120f),
                        cardHeight = 0,
                        cutCornerSize = 0,
                        cornerDirection = 30)
                ))
                fragment.adapter.setItems(list)
            }
        }
    }
}

package app.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.B_2
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.caldazo.avengers.app.AppAdapter
import com.caldazo.avengers.app.AppListFragment
import com.caldazo.avengers.battery.BatterySaverFragment
import com.caldazo.hulk.HomeAdapter
import com.caldazo.hulk.R
import core.AppContext
import app.floating.FloatingListFragment
import app.sensor.SensorListFragment

/**
 * tabType 0 shows HomeAdapter.Tabs. Any other value shows AppAdapter.AppTabs. Adds and detaches
 * queue on one pending transaction, which b() commits.
 */
class TabPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val tabType: Int
) : PagerAdapter() {
    private var curTransaction: BackStackRecord? = null
    private var executingTransaction: Boolean = false
    private var currentPrimary: Fragment? = null

    override fun c(): Int {
        return when(tabType) {
            0 -> HomeAdapter.Tabs.entries.size
            else -> AppAdapter.AppTabs.entries.size
        }
    }

    override fun d(container: ViewPager, position: Int): Any {
        if (curTransaction == null) {
            curTransaction = BackStackRecord(fragmentManager)
        }

        val itemId = position.toLong()
        // This tag must match the one passed when adding below, or existing fragments are never
        // found and duplicates get added. For example, container id 42 and position 1 give
        // "android:switcher:42:1".
        var fragment: Fragment? = fragmentManager.B("android:switcher:" + container.id + ":" + itemId)
        if (fragment != null) {
            curTransaction!!.b(B_2(7, fragment))
        } else {
            fragment = when(tabType) {
                0 -> {
                    // position must index into entries, or this throws IndexOutOfBoundsException.
                    when (HomeAdapter.Tabs.entries[position]) {
                        HomeAdapter.Tabs.BATTERY -> BatterySaverFragment()
                        HomeAdapter.Tabs.FLOATING -> FloatingListFragment()
                        HomeAdapter.Tabs.SENSOR -> SensorListFragment()
                    }
                }
                else -> {
                    val appTab = AppListFragment()
                    val bundle = Bundle()
                    when (AppAdapter.AppTabs.entries[position]) {
                        // Each tab maps to a fixed app_scope: USER 0, SYSTEM 1, ALL 2.
                        AppAdapter.AppTabs.USER -> bundle.putSerializable("app_scope", 0)
                        AppAdapter.AppTabs.SYSTEM -> bundle.putSerializable("app_scope", 1)
                        AppAdapter.AppTabs.ALL -> bundle.putSerializable("app_scope", 2)
                    }
                    appTab.H(bundle)
                    appTab
                }
            }
            curTransaction!!.e(container.id, fragment, "android:switcher:" + container.id + ":" + itemId, 1)
        }

        // Pages other than the primary one start with S false and J(false). Only f() sets them to
        // true.
        if (fragment !== currentPrimary) {
            if (fragment.S) {
                fragment.S = false
            }
            fragment.J(false)
        }

        return fragment
    }

    override fun a(container: ViewPager, `object`: Any) {
        val fragment = `object` as Fragment
        if (curTransaction == null) {
            curTransaction = BackStackRecord(fragmentManager)
        }

        val transaction = curTransaction!!
        val attachedManager = fragment.I
        // A fragment may be detached only through the manager that this transaction belongs to.
        if (attachedManager != null && attachedManager !== transaction.p) {
            throw IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.")
        }
        transaction.b(B_2(6, fragment))
        // Clearing this stops f() from resetting a fragment that is being detached.
        if (fragment == currentPrimary) {
            currentPrimary = null
        }
    }

    override fun h(container: ViewPager) {
        // The container id is part of every fragment tag, so NO_ID would leave pagers unable to
        // tell their pages apart.
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun b() {
        val transaction = curTransaction
        if (transaction != null) {
            // A nested call made while committing drops curTransaction without committing it
            // again. If the commit throws, the exception propagates and curTransaction stays set.
            if (!executingTransaction) {
                try {
                    executingTransaction = true
                    if (transaction.g) {
                        throw IllegalStateException("This transaction is already being added to the back stack")
                    }
                    transaction.p.x(transaction, true)
                } finally {
                    executingTransaction = false
                }
            }

            curTransaction = null
        }
    }

    override fun f(`object`: Any) {
        val fragment = `object` as Fragment
        val previous = currentPrimary
        // Moves S and J from the previous primary page to the new one. Calling again with the same
        // fragment does nothing.
        if (fragment !== previous) {
            if (previous != null) {
                if (previous.S) {
                    previous.S = false
                }
                previous.J(false)
            }
            if (!fragment.S) {
                fragment.S = true
            }
            fragment.J(true)
            currentPrimary = fragment
        }
    }

    override fun e(view: View, `object`: Any): Boolean {
        // A page view belongs to an object only when it is that fragment's V.
        return (`object` as Fragment).V === view
    }

    fun getTabCount(): Int {
        return when(tabType) {
            0 -> HomeAdapter.Tabs.entries.size
            else -> AppAdapter.AppTabs.entries.size
        }
    }

    /**
     * position must be a valid index for the selected tab set.
     */
    fun getTabIcon(position: Int): Int {
        return when(tabType) {
            0 -> {
                when (HomeAdapter.Tabs.entries[position]) {
                    HomeAdapter.Tabs.BATTERY -> R.drawable.ico_battery
                    HomeAdapter.Tabs.FLOATING -> R.drawable.ico_float_window
                    HomeAdapter.Tabs.SENSOR -> R.drawable.ico_sensor_cat
                }
            }
            else -> {
                when (AppAdapter.AppTabs.entries[position]) {
                    AppAdapter.AppTabs.USER -> R.drawable.ico_user
                    AppAdapter.AppTabs.SYSTEM -> R.drawable.ico_system
                    AppAdapter.AppTabs.ALL -> R.drawable.ico_apps
                }
            }
        }
    }

    fun getTabTitle(position: Int): String {
        return when(tabType) {
            0 -> {
                when (HomeAdapter.Tabs.entries[position]) {
                    HomeAdapter.Tabs.BATTERY -> AppContext.get().getString(R.string.txt_battery)
                    HomeAdapter.Tabs.FLOATING -> AppContext.get().getString(R.string.txt_float)
                    HomeAdapter.Tabs.SENSOR -> AppContext.get().getString(R.string.txt_sensor)
                }
            }
            else -> {
                when (AppAdapter.AppTabs.entries[position]) {
                    AppAdapter.AppTabs.USER -> AppContext.get().getString(R.string.txt_apps_user)
                    AppAdapter.AppTabs.SYSTEM -> AppContext.get().getString(R.string.txt_apps_system)
                    AppAdapter.AppTabs.ALL -> AppContext.get().getString(R.string.txt_apps_all)
                }
            }
        }
    }
}

/*
 * Supplies the pages, tab titles and tab icons for a pager and its ScrollTabLayout from one of two
 * enum sets. Each lookup maps position to the enum entry at that index in entries, then to a
 * fragment, drawable or string. getCount and getTabCount compute the same number, so the pager and
 * the tab strip stay in step. A position at or past the entry count makes entries[position] throw
 * IndexOutOfBoundsException.
 */
package app.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.avengers.app.AppAdapter
import com.caldazo.avengers.app.AppListFragment
import com.caldazo.avengers.battery.BatterySaverFragment
import com.caldazo.hulk.HomeAdapter
import com.caldazo.hulk.R
import com.caldazo.walkr.view.tab.ScrollTabLayout
import core.AppContext
import app.floating.FloatingListFragment
import app.sensor.SensorListFragment

/**
 * tabType 0 shows HomeAdapter.Tabs. Any other value shows AppAdapter.AppTabs. The pages are
 * fragments kept by the FragmentPagerAdapter; the ScrollTabLayout reads the titles and icons.
 */
class TabPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val tabType: Int
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT), ScrollTabLayout.TabAdapterCallback {

    override fun getCount(): Int {
        return when(tabType) {
            0 -> HomeAdapter.Tabs.entries.size
            else -> AppAdapter.AppTabs.entries.size
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its manager holds no fragment for that position
     * yet. After that it reuses the stored instance, so the arguments set here are fixed when the
     * page is first created.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = when(tabType) {
                0 -> {
                    // This when is exhaustive over the enum, so an entry added without a branch
                    // stops compilation instead of failing at runtime.
                    when (HomeAdapter.Tabs.entries[position]) {
                        HomeAdapter.Tabs.BATTERY -> BatterySaverFragment()
                        HomeAdapter.Tabs.FLOATING -> FloatingListFragment()
                        HomeAdapter.Tabs.SENSOR -> SensorListFragment()
                    }
                }
                else -> {
                    val appTab = AppListFragment()
                    val bundle = Bundle()
                    // The scope codes are 0 for USER, 1 for SYSTEM and 2 for ALL. putSerializable
                    // boxes the Int, so the reader gets an Integer back under "app_scope".
                    when (AppAdapter.AppTabs.entries[position]) {
                        AppAdapter.AppTabs.USER -> bundle.putSerializable("app_scope", 0)
                        AppAdapter.AppTabs.SYSTEM -> bundle.putSerializable("app_scope", 1)
                        AppAdapter.AppTabs.ALL -> bundle.putSerializable("app_scope", 2)
                    }
                    // Arguments are attached before the fragment is returned and added, so the
                    // fragment can read them from its first lifecycle callback.
                    appTab.setArguments(bundle)
                    appTab
                }
            }
        return fragment
    }

    /**
     * The page title and icon go through the same helpers as the tab strip, so both always show
     * the same label for a position.
     */
    override fun getPageTitle(position: Int): String {
        return getTabTitle(position)
    }

    override fun getPageIcon(position: Int): Int {
        return getTabIcon(position)
    }

    /**
     * This repeats the getCount logic, so a change to one count must be made in both.
     */
    override fun getTabCount(): Int {
        return when(tabType) {
            0 -> HomeAdapter.Tabs.entries.size
            else -> AppAdapter.AppTabs.entries.size
        }
    }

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
                    // Each call reads the string through AppContext, so titles follow the
                    // resources in effect at call time rather than a cached value.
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

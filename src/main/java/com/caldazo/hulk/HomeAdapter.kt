/*
 * Supplies the home screen's pager with three pages, battery, floating and sensor, in the order of
 * the Tabs enum. Each position is mapped through Tabs.entries to a title string, a drawable and a
 * new fragment. The same count feeds both the pager and the ScrollTabLayout tab strip.
 */
package com.caldazo.hulk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.battery.BatterySaverFragment
import app.floating.FloatingListFragment
import com.caldazo.walkr.view.tab.ScrollTabLayout
import app.sensor.SensorListFragment

/**
 * The pager's adapter and the tab strip's callback share this one object, so page and tab
 * positions map to the same Tabs entry.
 */
class HomeAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT), ScrollTabLayout.TabAdapterCallback {

    enum class Tabs {
        BATTERY,
        FLOATING,
        SENSOR
    }

    override fun getPageTitle(position: Int): String {
        // The position is an index into Tabs.entries, so reordering the enum reorders titles,
        // icons and pages together; an index outside 0..2 throws.
        return when (Tabs.entries[position]) {
            Tabs.BATTERY -> MarvelApp.context().getString(R.string.tab_battery)
            Tabs.FLOATING -> MarvelApp.context().getString(R.string.tab_floating)
            Tabs.SENSOR -> MarvelApp.context().getString(R.string.tab_sensor)
        }
    }

    override fun getPageIcon(position: Int): Int {
        return when (Tabs.entries[position]) {
            Tabs.BATTERY -> R.drawable.tab_battery
            Tabs.FLOATING -> R.drawable.tab_floating
            Tabs.SENSOR -> R.drawable.tab_sensor
        }
    }

    override fun getCount(): Int {
        return Tabs.entries.size
    }

    /**
     * Must equal getCount(); both come from Tabs.entries so the tab strip and pages stay in step.
     */
    override fun getTabCount(): Int {
        return Tabs.entries.size
    }

    /**
     * Each call builds a fresh fragment; FragmentPagerAdapter asks for one only when it has none
     * stored for that position.
     */
    override fun getItem(position: Int): Fragment {
        return when (Tabs.entries[position]) {
            Tabs.BATTERY -> BatterySaverFragment()
            Tabs.FLOATING -> FloatingListFragment()
            Tabs.SENSOR -> SensorListFragment()
        }
    }
}

/*
 * Supplies the three app-list pages to a view pager, plus the titles and icons for its scroll tab
 * bar. Each position is an AppTabs ordinal, so every lookup indexes AppTabs.values(). Each page is
 * a new AppListFragment whose "app_scope" argument selects which apps it lists.
 */
package com.caldazo.avengers.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.avengers.R
import com.caldazo.avengers.MarvelApp
import com.caldazo.walkr.view.tab.ScrollTabLayout

class AppAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), ScrollTabLayout.TabAdapterCallback {
    /**
     * Declaration order fixes page order: USER at 0, SYSTEM at 1, ALL at 2. Reordering moves tabs,
     * titles, icons and pages together.
     */
    enum class AppTabs {
        USER, SYSTEM, ALL
    }

    override fun getPageTitle(position: Int): String {
        return when (AppTabs.values()[position]) {
            AppTabs.ALL -> MarvelApp.getContext().getString(R.string.txt_apps_all)
            AppTabs.SYSTEM -> MarvelApp.getContext().getString(R.string.txt_apps_system)
            AppTabs.USER -> MarvelApp.getContext().getString(R.string.txt_apps_user)
        }
    }

    override fun getPageIcon(position: Int): Int {
        return when (AppTabs.values()[position]) {
            AppTabs.ALL -> R.drawable.ico_apps
            AppTabs.SYSTEM -> R.drawable.ico_system
            AppTabs.USER -> R.drawable.ico_user
        }
    }

    /**
     * Both counts come from the enum, so the pager and the tab bar always agree.
     */
    override fun getCount(): Int = AppTabs.values().size

    override fun getTabCount(): Int = AppTabs.values().size

    override fun getItem(position: Int): Fragment {
        val fragment = AppListFragment()
        val bundle = Bundle()
        // app scope: 0 user, 1 system, 2 all
        when (AppTabs.values()[position]) {
            AppTabs.ALL -> bundle.putSerializable("app_scope", 2)
            AppTabs.USER -> bundle.putSerializable("app_scope", 0)
            AppTabs.SYSTEM -> bundle.putSerializable("app_scope", 1)
        }
        fragment.arguments = bundle
        return fragment
    }
}

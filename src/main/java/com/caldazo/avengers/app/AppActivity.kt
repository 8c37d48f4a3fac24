/*
 * Shows the app manager screen: a close button, a title, and a ViewPager of tab pages from
 * TabPagerAdapter bound to a ScrollTabLayout. Each tab title carries the number of apps in its
 * scope, counted once when the screen is created. The status and navigation bars take the theme
 * background color.
 */
package com.caldazo.avengers.app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.view.tab.ScrollTabLayout
import drawable.ThemeColors
import app.home.TabPagerAdapter
import java.util.ArrayList

class AppActivity : ThemeActivity() {
    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(R.id.activity_close_button).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.activity_title).text = getString(R.string.app_manager_title)
        val adapter = TabPagerAdapter(supportFragmentManager, 1)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = adapter
        // The limit equals the number of AppTabs entries, so every tab page stays alive once it
        // has been created.
        pager.offscreenPageLimit = AppAdapter.AppTabs.entries.size
        val tabLayout = findViewById<ScrollTabLayout>(R.id.tab_layout)
        tabLayout.bindAdapter(pager, adapter)
        // Titles follow the app scopes 0, 1, 2 (user, system, all) and must match the adapter's
        // page order. The counts are taken once here and are not refreshed.
        val titles = ArrayList<String>().apply {
            add(getString(R.string.apps_user) + " " + AppManager.getAppsByScope(0).size)
            add(getString(R.string.apps_system) + " " + AppManager.getAppsByScope(1).size)
            add(getString(R.string.apps_all) + " " + AppManager.getAppsByScope(2).size)
        }
        tabLayout.setTabName(titles)
    }

    /**
     * Supplies the layout that ThemeActivity inflates.
     */
    override val contentLayoutId: Int get() = R.layout.layout_activity

    override val navigationBarColor: Int get() = ThemeColors.backgroundColor

    override val statusBarColor: Int get() = ThemeColors.backgroundColor
}

/*
 * Shows an upgrade screen with a close icon and two targets that open a store listing, and colors
 * the system bars to match the theme. applyTheme chooses the bar colors from ThemeManager's light
 * flag and followThemeColor(). It uses one local variable first for the status bar and then for
 * the navigation bar. Views come from a per-activity id cache, so setContentView has to run before
 * getCachedView.
 */
package com.caldazo.avengers.activity

import android.os.Bundle
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeCornerShadowLayout
import com.caldazo.walkr.theme.ThemeFloatButton
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.MarketUtils
import com.caldazo.walkr.util.NavigationBarUtils
import com.caldazo.walkr.util.StatusBarUtils

class UpgradeActivity : BaseThemeActivity() {
    override val themeColor: Int
        get() = ThemeManager.getInstance().mainColor()

    override val navigationColor: Int
        get() = resources.getColor(R.color.navigation_bar)

    override fun applyTheme() {
        // Holds the status color first, then is reassigned to the navigation color in both
        // branches.
        var statusColor = themeColor
        if (ThemeManager.getInstance().isLight) {
            StatusBarUtils.setLightMode(this)
            StatusBarUtils.setColor(this, themeColor)
            NavigationBarUtils.applyMode(this)
            statusColor = navigationColor
        } else {
            // setDarkMode runs only when followThemeColor() is true, because of short-circuiting.
            // If it then returns false, the status bar gets the main color.
            if (followThemeColor() && !StatusBarUtils.setDarkMode(this)) {
                statusColor = ThemeManager.getInstance().mainColor()
            }
            StatusBarUtils.setColor(this, statusColor)
            // Example: followThemeColor() true and applyMode false gives the navigation bar the
            // main color. followThemeColor() false skips applyMode and gives it
            // R.color.navigation_bar.
            if (followThemeColor() && !NavigationBarUtils.applyMode(this)) {
                statusColor = ThemeManager.getInstance().mainColor()
            } else {
                statusColor = navigationColor
            }
        }
        // Both branches end here, so each call colors the navigation bar once.
        NavigationBarUtils.setColor(this, statusColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_upgrade)
        (getCachedView(R.id.upgrade_close) as ThemeIcon).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                finish()
            }
        })
        (getCachedView(R.id.upgrade_card) as ThemeCornerShadowLayout).setOnClickListener(object :
                View.OnClickListener {
            public override fun onClick(v: View) {
                // The card and the market button open the same store listing.
                MarketUtils.openMarket(this@UpgradeActivity, "com.example.marvel")
            }
        })
        (getCachedView(R.id.market_button) as ThemeFloatButton).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                MarketUtils.openMarket(this@UpgradeActivity, "com.example.marvel")
            }
        })
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Builds the map on first call and calls findViewById only when no non-null view is cached for
     * the id.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var view: View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }
}

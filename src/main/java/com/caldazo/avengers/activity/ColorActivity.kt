/*
 * Lets the user pick one main color from fifteen circle swatches on a swipeable screen. setupViews
 * collects the swatches through the view cache into checkViews and gives them all one shared click
 * listener. A click clears every check, checks the tapped swatch, then saves its color to
 * preferences and pushes it to the app-wide theme.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppThemeManager
import com.caldazo.avengers.utils.PrefUtils
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.view.CircleCheckView

class ColorActivity : SwipeActivity() {

    /**
     * Filled once in setupViews; the listener walks it to leave exactly one swatch checked.
     */
    private var checkViews = ArrayList<CircleCheckView>()
    private val checkListener = View.OnClickListener { view ->
        val checkView = view as CircleCheckView
        // 互斥操作：先取消全部选中，再选中被点击的
        checkViews.forEach { it.check = false }
        // Set after the loop, because the loop also cleared the clicked swatch.
        checkView.check = true
        // The saved preference and the live theme get the same color, so what is stored matches
        // what is shown.
        PrefUtils.setMainColor(checkView.color)
        AppThemeManager.updateTheme(checkView.color)
    }

    override fun getLayoutId(): Int = R.layout.a_color

    override fun setupViews() {
        checkViews.add(getCachedView(R.id.color_purple) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_indigo) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_deep_blue) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_blue) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_deep_orange) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_blue_grey) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_red) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_pink) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_dark_purple) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_light_gray) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_green) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_brown) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_deep_purple) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_cyan) as CircleCheckView)
        checkViews.add(getCachedView(R.id.color_orange) as CircleCheckView)

        checkViews.forEach { it.setOnClickListener(checkListener) }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Builds the map on first call and calls findViewById only when the map holds no non-null view
     * for the id. A null result is stored too, but it reads the same as a miss, so that id is
     * searched again next time.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        view ?: run {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun isSwipeEnabled(): Boolean = true
}

/*
 * Lets the user pick the main icon shape from fifteen circle layouts, each holding a ThemeIcon as
 * its first child. setupViews gathers the layouts through the view cache and gives them one shared
 * click listener. A click sets every icon to color mode 5 and the tapped one to mode 2. The tapped
 * image is then saved as an index into TypedUtils.circleIcon(), and its resource id is passed to
 * AppThemeManager as the live shape.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppThemeManager
import com.caldazo.avengers.utils.PrefUtils
import com.caldazo.avengers.utils.TypedUtils
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon

class StyleActivity : SwipeActivity() {

    private var layouts = ArrayList<ThemeCircleLayout>()
    private val clickListener = View.OnClickListener { view ->
        val layout = view as ThemeCircleLayout
        // 互斥操作：先取消全部选中，再选中被点击的
        layouts.forEach { (it.getChildAt(0) as ThemeIcon).setColorMode(5) }
        // Child 0 of each layout must be a ThemeIcon, or this cast throws.
        val icon = layout.getChildAt(0) as ThemeIcon
        icon.setColorMode(2)
        // Position of the image in the circleIcon list, so the third entry gives 2. An image not
        // in the list gives -1, which is stored as it is.
        val index = TypedUtils.circleIcon().indexOf(icon.getImageResId())
        PrefUtils.setMainShape(index)
        // Preferences keep the list index, while the theme manager gets the resource id itself.
        AppThemeManager.updateShape(icon.getImageResId())
    }

    override fun getLayoutId(): Int = R.layout.a_style

    override fun setupViews() {
        layouts.add(getCachedView(R.id.circle_01) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_02) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_03) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_04) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_05) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_06) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_07) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_08) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_09) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_10) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_11) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_12) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_13) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_14) as ThemeCircleLayout)
        layouts.add(getCachedView(R.id.circle_15) as ThemeCircleLayout)

        layouts.forEach { it.setOnClickListener(clickListener) }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Builds the map on first call and reuses any non-null view found earlier for the id.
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

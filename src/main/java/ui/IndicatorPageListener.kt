package ui

import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.theme.ThemeCircleLayout

/**
 * Follows the screenshot pager with its dots: the dot of the shown screenshot (page % count)
 * takes the theme colour (mode 2), the others the divider colour (mode 7). A page the user picks
 * also becomes the pager's current page for the auto-scroll.
 */
class IndicatorPageListener(
    private val activity: UpgradeActivity,
    private val indicators: List<ThemeCircleLayout>,
    private val model: UpgradeModel
) : ViewPager.SimpleOnPageChangeListener() {

    init {
        select(0)
    }

    override fun onPageSelected(position: Int) {
        activity.currentPage = position
        select(position % model.screenshots.size)
    }

    private fun select(index: Int) {
        for (i in indicators.indices) {
            indicators[i].colorMode = if (i == index) 2 else 7
        }
    }
}

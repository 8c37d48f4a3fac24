/*
 * After a layout pass in which the current position names an existing tab, this sets the
 * indicator's width to that tab's width and places the indicator under the tab.
 */
package ui.tab

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabIndicatorLayoutListener(val tabLayout: ScrollTabLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val currentPos = tabLayout.currentPosition
        if (currentPos >= 0 && currentPos < tabLayout.tabContainer.childCount) {
            // Removing the stored listener makes the sizing run once; an out-of-range position
            // leaves it registered, so it is tried again on the next layout.
            tabLayout.tabContainer.viewTreeObserver
                .removeOnGlobalLayoutListener(tabLayout.layoutListener)

            val currentView = tabLayout.tabContainer.getChildAt(tabLayout.currentPosition)
            currentView.getLocationInWindow(tabLayout.currentLocation)
            tabLayout.getLocationInWindow(tabLayout.parentLocation)

            tabLayout.indicator
                .apply {
                    val lp = layoutParams as RelativeLayout.LayoutParams
                    lp.width = currentView.width
                    // Window coordinates become a margin within the scrolled content: a tab at x
                    // 500, the layout at x 100 and scrollX 40 give 440.
                    lp.leftMargin = tabLayout.scrollX + tabLayout.currentLocation[0] -
                            tabLayout.parentLocation[0]
                    layoutParams = lp
                }
        }
    }
}

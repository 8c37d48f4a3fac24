/*
 * Keeps a ScrollTabLayout in step with a ViewPager. Drags move the indicator by the scroll offset,
 * and once scrolling settles the strip scrolls to the selected tab.
 */
package ui.tab

import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabPageChangeListener(val tabLayout: ScrollTabLayout) : ViewPager.OnPageChangeListener {
    var selectedPage = 0

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            // In ViewPager, state 0 is idle and state 1 is dragging. When idle, the strip catches
            // up if it is off the selected page; a new drag cancels a running fade.
            0 ->
                if (tabLayout.currentPosition != selectedPage) {
                    ScrollTabLayout.scrollToTab(tabLayout, selectedPage)
                }
            1 ->
                if (tabLayout.fadeAnimator.isRunning) {
                    tabLayout.fadeAnimator.cancel()
                }
        }
    }

    override fun onPageSelected(position: Int) {
        selectedPage = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // While the fade animator runs, scroll callbacks leave the indicator alone.
        if (tabLayout.fadeAnimator.isRunning) {
            return
        }

        // The last tab has no next tab to move toward, so offsets there are skipped.
        if (position >= tabLayout.adapter.getTabCount() - 1) {
            return
        }
        tabLayout.updateIndicator(positionOffset, position, position + 1)

        // Zero offset pixels means the page is exactly aligned, so it counts as selected.
        if (positionOffsetPixels == 0) {
            selectedPage = position

            ScrollTabLayout.scrollToTab(tabLayout, position)
        }
    }
}

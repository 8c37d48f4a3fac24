/*
 * Shows the home screen as a swipeable set of tab pages. The layout is inflated first, and then
 * onViewCreated connects the pager, its tab strip and two buttons. The pages come from a
 * TabPagerAdapter with tabType 0, and the pager and the ScrollTabLayout share that one adapter.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.caldazo.hulk.HomeAdapter
import com.caldazo.hulk.R
import com.caldazo.walkr.view.tab.ScrollTabLayout

class HomeTabsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentManager = childFragmentManager
        // childFragmentManager makes the page fragments children of this fragment, so they follow
        // its lifecycle rather than the activity's.
        val tabPagerAdapter = TabPagerAdapter(fragmentManager, 0)

        val tabViewPager = view.findViewById<ViewPager>(R.id.tab_view_pager)!!
        tabViewPager.setAdapter(tabPagerAdapter)
        // A limit equal to the tab count keeps every page alive instead of destroying pages that
        // scroll out of range.
        tabViewPager.setOffscreenPageLimit(HomeAdapter.Tabs.entries.size)
        view.findViewById<ScrollTabLayout>(R.id.home_scroll_tabs)!!.bindAdapter(tabViewPager, tabPagerAdapter)

        view.findViewById<View>(R.id.tabs_btn_float)!!.setOnClickListener(HomeTabsClickListener(this, 0))
        view.findViewById<View>(R.id.tabs_btn_home)!!.setOnClickListener(HomeTabsClickListener(this, 1))
    }
}

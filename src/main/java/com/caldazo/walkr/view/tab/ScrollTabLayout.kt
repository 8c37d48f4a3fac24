/*
 * Builds its views in code: a RelativeLayout inside the scroll view holds the tab row, with the
 * indicator bar placed below it. bindAdapter fills the row and sets the lateinit adapter.
 * scrollToTab moves currentPosition and previousPosition, recolours the tabs and recentres the
 * row. updateIndicator only moves and resizes the bar by editing its layout params. Theme changes
 * arrive through ThemeColors and repaint the bar and the tab colours.
 */
package com.caldazo.walkr.view.tab

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import animation.AnimationListener
import animation.TabClickListener
import drawable.ThemeAware
import drawable.ThemeColors
import ui.tab.TabAnimationUpdater
import ui.tab.TabIndicatorLayoutListener
import ui.tab.TabPageChangeListener

/**
 * A scrolling row of tabs (icon over title) over a ViewPager, with an indicator bar under the
 * current tab. Tapping a tab shows its page and slides the indicator there (fadeAnimator);
 * swiping the pager drags the indicator along (TabPageChangeListener).
 */
class ScrollTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs), ThemeAware {

    /** Titles, icons and the number of tabs: the pager's adapter. */
    interface TabAdapterCallback {
        fun getPageTitle(position: Int): String
        fun getPageIcon(position: Int): Int
        fun getTabCount(): Int
    }

    /**
     * Set only by bindAdapter; because it is lateinit, reading it earlier throws.
     */
    lateinit var adapter: TabAdapterCallback
    /**
     * Index of the highlighted tab; previousPosition holds the tab before the last change, so the
     * indicator can slide between the two.
     */
    var currentPosition = 0
    var previousPosition = 0

    val tabContainer = LinearLayout(context)
    val indicator = View(context)
    private val contentLayout = RelativeLayout(context)

    /** Slides the indicator from previousPosition (1) to currentPosition (0). */
    val fadeAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Kept as a field so bindAdapter registers this same instance on the row's view tree observer.
     */
    val layoutListener = TabIndicatorLayoutListener(this)
    val currentLocation = IntArray(2)
    /**
     * Scratch array that updateIndicator fills with this view's window position, so no array is
     * made on each update.
     */
    val parentLocation = IntArray(2)

    private val fromLocation = IntArray(2)
    private val toLocation = IntArray(2)
    /**
     * Kept so that a later scrollToTab can cancel a scroll still running.
     */
    private var scrollAnimator: ValueAnimator? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Stretches the content to at least the visible width, so a few weight-1 tabs share the
        // whole row.
        isFillViewport = true
        tabContainer.orientation = LinearLayout.HORIZONTAL
        // The row needs an id for the indicator's BELOW rule to refer to.
        tabContainer.id = View.generateViewId()
        contentLayout.addView(
            tabContainer,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // The width starts at 0, so the bar shows nothing until updateIndicator gives it one.
        val indicatorParams = RelativeLayout.LayoutParams(0, dp(3))
        indicatorParams.addRule(RelativeLayout.BELOW, tabContainer.id)
        contentLayout.addView(indicator, indicatorParams)
        addView(contentLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        fadeAnimator.duration = 300
        fadeAnimator.interpolator = DecelerateInterpolator()
        fadeAnimator.addUpdateListener(TabAnimationUpdater(this, 0))
        fadeAnimator.addListener(AnimationListener(this, 2))

        ThemeColors.addThemeListener(this)
        // Applies the current theme colours at once rather than waiting for a change.
        onThemeChanged(ThemeColors.nightMode)
    }

    /**
     * One tab per page of the callback, each opening its page on a tap; the pager's moves drive the
     * indicator. The pager's current page becomes the current tab.
     */
    fun bindAdapter(pager: ViewPager, callback: TabAdapterCallback) {
        adapter = callback
        tabContainer.removeAllViews()
        // Each tab holds the icon as child 0 and the title as child 1; titleAt and
        // refreshTabColors depend on that order.
        for (position in 0 until callback.getTabCount()) {
            val tab = LinearLayout(context)
            tab.orientation = LinearLayout.VERTICAL
            tab.gravity = Gravity.CENTER
            tab.setPadding(dp(16), dp(8), dp(16), dp(8))
            val icon = ImageView(context)
            val iconRes = callback.getPageIcon(position)
            // A zero resource id means no icon: the view is hidden but kept, so the title stays at
            // index 1.
            if (iconRes != 0) {
                icon.setImageResource(iconRes)
            } else {
                icon.visibility = View.GONE
            }
            tab.addView(icon, LinearLayout.LayoutParams(dp(24), dp(24)))
            val title = TextView(context)
            title.text = callback.getPageTitle(position)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            title.gravity = Gravity.CENTER
            tab.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            tab.setOnClickListener(TabClickListener(position, this, pager))
            tabContainer.addView(tab, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        pager.addOnPageChangeListener(TabPageChangeListener(this))
        // Takes the pager's page as the current tab; with previous equal to current, no slide is
        // pending.
        currentPosition = pager.currentItem
        previousPosition = currentPosition
        refreshTabColors()
        // Tabs only have real positions and widths after layout, when the row's global layout
        // passes run layoutListener.
        tabContainer.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /** Replaces the tab titles, in tab order. */
    fun setTabName(names: List<String>) {
        for (i in names.indices) {
            // Names beyond the tab count are ignored; with fewer names, the later titles keep
            // their text.
            if (i >= tabContainer.childCount) break
            titleAt(i)?.text = names[i]
        }
    }

    /**
     * Places the indicator between tab `from` (fraction 0) and tab `to` (fraction 1), its width
     * going from one tab's to the other's.
     */
    fun updateIndicator(fraction: Float, from: Int, to: Int) {
        // Returns without change when either index has no tab, for example before bindAdapter.
        val fromView = tabContainer.getChildAt(from) ?: return
        val toView = tabContainer.getChildAt(to) ?: return
        fromView.getLocationInWindow(fromLocation)
        toView.getLocationInWindow(toLocation)
        getLocationInWindow(parentLocation)
        // Moving from a tab at window x 100 (width 80) to one at x 180 (width 120), fraction 0.5
        // gives left 140 and width 100.
        val left = fromLocation[0] + (toLocation[0] - fromLocation[0]) * fraction
        val width = fromView.width + (toView.width - fromView.width) * fraction
        val lp = indicator.layoutParams as RelativeLayout.LayoutParams
        lp.width = width.toInt()
        // Turns the window x into content x: subtract this view's window x, then add scrollX. With
        // the view at window x 0 and scrollX 50, a tab at window x 140 gets leftMargin 190.
        lp.leftMargin = (scrollX + left - parentLocation[0]).toInt()
        indicator.layoutParams = lp
    }

    /**
     * Makes pos the current tab: the indicator settles under it, its title takes the theme colour
     * and the row scrolls to bring it to the middle.
     */
    fun scrollToTab(pos: Int) {
        // An index with no tab changes nothing.
        val tab = tabContainer.getChildAt(pos) ?: return
        if (pos != currentPosition) {
            previousPosition = currentPosition
            currentPosition = pos
        }
        // With from equal to to, the bar takes exactly this tab's place and width.
        updateIndicator(0f, pos, pos)
        refreshTabColors()
        // Centres the tab: a 400 px view and a tab at left 500, width 100, give 500 + 50 - 200 =
        // 350. Negative targets for the first tabs become 0.
        val target = (tab.left + tab.width / 2 - width / 2).coerceAtLeast(0)
        if (target != scrollX) {
            scrollAnimator?.cancel()
            scrollAnimator = ValueAnimator.ofInt(scrollX, target).apply {
                duration = 200
                addUpdateListener(TabAnimationUpdater(this@ScrollTabLayout, 1))
                start()
            }
        }
    }

    override fun onThemeChanged(night: Boolean) {
        indicator.setBackgroundColor(ThemeColors.themeColor)
        refreshTabColors()
    }

    /**
     * The current tab gets the theme colour and the others the secondary text colour, on both the
     * title and the icon tint.
     */
    private fun refreshTabColors() {
        for (i in 0 until tabContainer.childCount) {
            val color = if (i == currentPosition) ThemeColors.themeColor else ThemeColors.textColorSecondary
            titleAt(i)?.setTextColor(color)
            ((tabContainer.getChildAt(i) as? ViewGroup)?.getChildAt(0) as? ImageView)?.setColorFilter(color)
        }
    }

    /**
     * Returns null for a missing tab or a child that is not laid out as in bindAdapter.
     */
    private fun titleAt(i: Int): TextView? = (tabContainer.getChildAt(i) as? ViewGroup)?.getChildAt(1) as? TextView

    /**
     * Truncates to whole pixels: at density 2.75, dp(3) gives 8.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        @JvmStatic
        fun scrollToTab(tabLayout: ScrollTabLayout, pos: Int) {
            tabLayout.scrollToTab(pos)
        }
    }
}

/*
 * Shows an upgrade offer carried in the intent as an UpgradeModel. In onSwipeReady it fills the
 * icon and texts, adds one dot indicator per screenshot, wires the close and upgrade buttons, and
 * puts the screenshot pager on a large start page aligned to the first screenshot. Automatic
 * paging runs through AutoScrollTask posts on the main-thread handler at 3 second intervals;
 * showNextPage advances one page and posts the next task, and onDestroy drops every pending post.
 */
package com.caldazo.walkr.common

import app.adapter.AdHelper
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.clicks.ClickDispatcher
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.view.RoundImageView
import ui.AutoScrollTask
import ui.IndicatorPageListener
import app.ui.ScreenshotPagerAdapter
import util.CollectionUtils

class UpgradeActivity : SwipeActivity() {
    val handler = Handler(Looper.getMainLooper())
    var currentPage = 0
    lateinit var viewPager: ViewPager

    companion object {
        /**
         * Equals 1073741823, which leaves room to page far in either direction.
         */
        private const val INITIAL_PAGE = Int.MAX_VALUE / 2
    }

    override val contentLayoutId2: Int
        get() = R.layout.activity_upgrade_layout

    override fun onSwipeReady() {
        // The cast throws if the launching intent lacks an upgrade_model extra.
        val model: UpgradeModel = intent.getSerializableExtra("upgrade_model") as UpgradeModel
        val indicatorList = mutableListOf<ThemeCircleLayout>()
        val indicatorLayout = findViewById<LinearLayout>(R.id.indicator_layout)
        // Each dot is 10dp square with 3dp side margins, and indicatorList keeps the dots in
        // screenshot order.
        for (screenshot in model.screenshots) {
            val indicator = ThemeCircleLayout(this, null)
            indicatorList.add(indicator)
            indicatorLayout.addView(
                indicator,
                LinearLayout.LayoutParams(
                    AdHelper.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 10f),
                    AdHelper.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 10f)
                ).apply {
                    // 左右边距
                    leftMargin = AdHelper.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 3f)
                    rightMargin = AdHelper.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 3f)
                }
            )
        }
        findViewById<RoundImageView>(R.id.icon).setImageResource(model.iconId)
        findViewById<TextView>(R.id.title).text = model.title
        findViewById<TextView>(R.id.content).text = model.content
        findViewById<TextView>(R.id.detail).text = model.detail
        findViewById<View>(R.id.close)
            .setOnClickListener(ClickDispatcher(this, 4))
        findViewById<View>(R.id.upgrade)
            .setOnClickListener(ClickDispatcher(model, 5))
        viewPager = findViewById(R.id.viewpager)
        viewPager.pageMargin =
            CollectionUtils.roundToInt(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                )
            )
        val adapter = ScreenshotPagerAdapter(this, model)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(IndicatorPageListener(this, indicatorList, model))
        // Start near the middle, aligned to the first screenshot, so the pager can scroll both ways
        currentPage = INITIAL_PAGE - INITIAL_PAGE % model.screenshots.size
        viewPager.setCurrentItem(currentPage, false)
        handler.postDelayed(AutoScrollTask(this, 0), 3000)
    }

    /**
     * currentPage only grows from the start page, with a smooth scroll at each step.
     */
    fun showNextPage() {
        currentPage += 1
        viewPager.setCurrentItem(currentPage, true)
        handler.postDelayed(AutoScrollTask(this, 1), 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, so no AutoScrollTask runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }
}

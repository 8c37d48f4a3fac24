/*
 * Shows how much space can be cleaned, lists the user apps that the clean manager scanned, and
 * runs a clean when the button is pressed. onCreate reads the total size, fills the header and
 * starts the app scan on an IO coroutine, which posts its list back on the main thread. A press in
 * the INIT state starts the clean on IO and a five-second rotation. The rotation's update listener
 * counts the shown size down to zero, and its end listener swaps in the done view, re-enables the
 * button and asks the ad helper to show an ad. A later press leaves the screen.
 */
package com.caldazo.avengers.activity

import adapters.ItemAdapter
import ads.AdManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.packageName
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DisplayUtil
import com.caldazo.walkr.view.WRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ListItem
import model.layoutType
import model.size
import res.Drawables
import res.Ids
import res.Layouts
import res.Strings

class CleanActivity : BaseThemeActivity() {
    /**
     * Captured once in onCreate, so the countdown and the done item both use this value rather
     * than a total read after cleaning.
     */
    private var totalSize = 0L
    /**
     * Only ever set to DONE, either on the button press or after the clean; nothing returns it to
     * INIT.
     */
    private var state = State.INIT
    private lateinit var adapter: ItemAdapter
    private lateinit var buttonClean: View
    private lateinit var romSizeView: ThemeTextView
    private lateinit var romSizeUnit: ThemeTextView
    /**
     * Attached to the rotation in startRotateAnimation, so every frame redraws the size.
     */
    private var updateListener =
        ValueAnimator.AnimatorUpdateListener { animation -> updateSizeText(animation) }
    /**
     * At start, grows the icon and shows the spinner; at end, reverses both and replaces the list
     * with one summary item.
     */
    private var animatorListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            animateScale(true)
            findViewById<View>(Ids.cleanRotate).visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            animateScale(false)
            findViewById<View>(Ids.cleanRotate).visibility = View.INVISIBLE
            findViewById<ThemeIcon>(Ids.cleanIcon).imageResId = Drawables.icCleanDone
            romSizeView.setText(Strings.cleanDone)
            romSizeUnit.visibility = View.GONE
            val itemList: MutableList<ListItem> = arrayListOf()
            // setData replaces the list rather than appending, so the scanned apps disappear and
            // only this item, carrying totalSize, remains.
            itemList.add(ListItem(1034, totalSize))
            adapter.setData(itemList)
            // Re-enabled so the next press, now in the DONE state, goes back.
            buttonClean.isEnabled = true
            MarvelApp.instance().adHelper()?.showAd(this@CleanActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityClean)
        totalSize = CleanManager.totalSize()
        adapter = ItemAdapter()
        val recycler = findViewById<WRecyclerView>(Ids.recyclerView)
        recycler.setLayoutManager(WRecyclerView.WLinearLayoutManager(this))
        recycler.setAdapter(adapter)
        val itemTop = ListItem(666005)
        // The same spacer item, 38 dp tall, is used as both header and footer.
        itemTop.size = DisplayUtil.dpToPx(38f, this)
        itemTop.layoutType = LAYOUT_TYPE_TOP
        adapter.addHeader(itemTop)
        adapter.addFooter(itemTop)
        romSizeView = findViewById(Ids.romSize)
        romSizeUnit = findViewById(Ids.romSizeUnit)
        buttonClean = findViewById(Ids.buttonClean)
        // Value and unit are formatted separately into two views.
        romSizeView.setText(FormatHelper.formatValue(totalSize))
        romSizeUnit.setText(FormatHelper.formatUnit(totalSize))
        buttonClean.setOnClickListener { view -> onCleanButtonClick(view) }
        loadBannerAd()
        addCleanItem()
    }

    private fun addCleanItem() {
        // Scanning and package lookups run off the main thread; only the adapter update is posted
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val cleanList = CleanManager.scanItems()
            val itemList: MutableList<ListItem> = arrayListOf()
            val pm = MarvelApp.instance().packageManager
            for (item in cleanList) {
                // An item whose lookup throws, such as a package no longer installed, is skipped
                // without notice.
                try {
                    val appInfo = pm.getApplicationInfo(
                        item.packageName(), PackageManager.GET_META_DATA
                    )
                    // only user apps are listed
                    if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                        itemList.add(ListItem(1033, item))
                    }
                } catch (e: Exception) {
                }
            }
            // The adapter is only touched on the main thread.
            launch(Dispatchers.Main) {
                adapter.setData(itemList)
            }
        }
    }

    private fun cleanRunningProcess() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The total is checked again on the IO thread; if it is zero, no clean runs and the
            // state is not changed here.
            if (CleanManager.totalSize() > 0) {
                // The ad manager is notified before the clean itself runs.
                AdManager.onClean()
                CleanManager.clean()
                state = State.DONE
            }
        }
    }

    private fun onCleanButtonClick(v: View) {
        when (state) {
            State.DONE -> onBackPressed()
            // A zero total only shows a toast and keeps the INIT state, so the user can press
            // again.
            State.INIT -> if (CleanManager.totalSize() == 0L) {
                Toast.makeText(v.context, Strings.cleanNothing, Toast.LENGTH_SHORT).show()
            } else {
                // The state flips and the button is disabled before the work starts, so further
                // presses do nothing until the animation ends.
                state = State.DONE
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotateAnimation()
            }
        }
    }

    private fun startRotateAnimation() {
        val rocketIndicator = findViewById<View>(Ids.cleanRotate)
        // 3600 degrees is ten full turns over 5000 ms, and updateSizeText divides by the same
        // 5000, so the countdown reaches zero as the spin ends.
        val animator = ObjectAnimator.ofFloat(rocketIndicator, "rotation", 0f, 3600f)
        animator.duration = 5000
        animator.addListener(animatorListener)
        animator.addUpdateListener(updateListener)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    override fun statusBarColor(): Int {
        return ThemeManager.instance().themeColor()
    }

    override fun navigationBarColor(): Int {
        return ThemeManager.instance().themeColor()
    }

    /**
     * Runs a 500 ms scale of the icon container between 1x and 1.5x; true grows it and false
     * shrinks it back.
     */
    private fun animateScale(enlarge: Boolean) {
        val rocketWrapper = findViewById<View>(Ids.cleanIconContainer)
        val sX = ObjectAnimator.ofFloat(rocketWrapper, "scaleX", 1f, 1.5f)
        val sY = ObjectAnimator.ofFloat(rocketWrapper, "scaleY", 1f, 1.5f)
        if (!enlarge) {
            sX.setFloatValues(1.5f, 1f)
            sY.setFloatValues(1.5f, 1f)
        }
        val animSet = AnimatorSet()
        animSet.duration = 500
        animSet.interpolator = DecelerateInterpolator()
        animSet.play(sX).with(sY)
        animSet.start()
    }

    private fun loadBannerAd() {
        var adsId = ""
        // Each listed package name picks its own banner unit; any other package matches nothing,
        // and the method returns before asking the ad helper.
        when (packageName) {
            "com.caldazo.stark" -> adsId =
                "ca-app-pub-0000000000000000/0000000003"
            "com.caldazo.vision" -> adsId =
                "ca-app-pub-0000000000000000/0000000001"
            "com.caldazo.captain" -> adsId =
                "ca-app-pub-0000000000000000/0000000002"
            "com.caldazo.game.booster.lite" -> adsId =
                "ca-app-pub-0000000000000000/0000000004"
        }
        if (adsId.isEmpty()) {
            return
        }
        // If the app has no ad helper, the ?. call loads nothing.
        val bannerView = MarvelApp.instance().adHelper()
        bannerView?.loadBanner(adsId)
    }

    private fun updateSizeText(animation: ValueAnimator) {
        val currentPlayTime = animation.currentPlayTime
        // Example: at 1250 ms the coefficient is 0.25, so 75% of totalSize is shown; from 5000 ms
        // on, the factor is clamped to 0.
        val coefficient = currentPlayTime / 5000f
        val currentValue = 1 - coefficient
        val finalCoefficient = currentValue.coerceAtLeast(0f)
        val text = FormatHelper.formatValue(totalSize * finalCoefficient)
        romSizeView.text = text
        romSizeUnit.text = FormatHelper.formatUnit(totalSize * finalCoefficient)
    }

    private enum class State {
        INIT, DONE
    }

    companion object {
        /**
         * Layout type given to the spacer item used as header and footer.
         */
        private const val LAYOUT_TYPE_TOP = 4
    }
}

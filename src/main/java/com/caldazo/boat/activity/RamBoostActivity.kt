/*
 * Runs a RAM boost screen: it shows how much memory can be freed, lists the running apps, and on
 * the first button tap kills background processes while a five-second rotation counts the shown
 * figure down to zero. onCreate wires the views and starts two coroutines, one resolving the size
 * and one filling the list through RecyclerAdapter. The State field gates the clean button so the
 * clean runs once, and the next tap closes the screen. When the rotation ends, animatorListener
 * swaps the list for a single completion row, posts a boost_complete event carrying the size, and
 * asks the ad helper to show an ad.
 */
package com.caldazo.boat.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.boat.presenter.AppListPresenter
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.view.WRecyclerView
import kotlinx.coroutines.launch
import com.caldazo.avengers.R.drawable as DrawableRes
import com.caldazo.avengers.R.id as IdRes
import com.caldazo.avengers.R.layout as LayoutRes
import com.caldazo.avengers.R.string as StringRes
import m1.AdManager
import o1.SizeFormatter
import x1.EventMessage
import x1.ListItem
import x1.height
import x1.spanCount
import y1.ItemHolder
import z3.EventBus
import kotlin.math.max

@SuppressLint("CI_StaticFieldLeak", "StaticFieldLeak")
class RamBoostActivity : ThemeActivity() {

    private lateinit var buttonClean: View
    private lateinit var ramSizeView: ThemeTextView
    private lateinit var ramSizeUnit: ThemeTextView
    /**
     * Size to display. It comes from the launching intent, or from MemInfoManager when that extra
     * is missing or zero, and it is read again on every animation frame.
     */
    private var ramSize: Long = 0

    private val adapter = RecyclerAdapter()
    /**
     * Starts at INIT. onCleanClicked moves it to DONE on the first tap, so the clean and the
     * animation start only once.
     */
    private var state = State.INIT

    companion object {}

    override fun navigationBarColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun statusBarColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null) {
            ramSize = intent.getLongExtra("ram_boost_size", 0L)
        }

        setContentView(LayoutRes.activity_ram_boost)
        findViewById<WRecyclerView>(IdRes.recycler_view).adapter = adapter

        val header = ListItem(666005)
        header.height = ViewUtils.dpToPx(38f, this)
        header.spanCount = 4
        adapter.addHeader(header)
        adapter.addFooter(header)

        ramSizeView = findViewById(IdRes.ram_size)
        ramSizeUnit = findViewById(IdRes.ram_unit)
        buttonClean = findViewById(IdRes.button_clean)

        buttonClean.setOnClickListener { onCleanClicked(it) }

        // Zero means no size came with the intent, so the boostable amount is queried inside the
        // coroutine before the text is set.
        lifecycleScope.launch {
            if (ramSize == 0L) {
                ramSize = MemInfoManager.getBoostableRam()
            }
            ramSizeView.text = SizeFormatter.formatValue(ramSize)
            ramSizeUnit.text = SizeFormatter.formatUnit(ramSize)
        }

        loadAdUnitId()
        loadApps()
    }

    /**
     * Wraps each running app in a view-type 1020 item, which RecyclerAdapter renders with
     * item_ram_app and AppListPresenter. An empty result leaves the adapter untouched.
     */
    private fun loadApps() {
        lifecycleScope.launch {
            val data = arrayListOf<ListItem>()
            AppHelper.getRunningApps().forEach { packageData ->
                val listItem = ListItem(1020, packageData)
                data.add(listItem)
            }
            if (data.isNotEmpty()) {
                adapter.addItems(data)
            }
        }
    }

    /**
     * On the first tap the button is disabled so taps are ignored while the animation runs, and
     * then the kill and the rotation start together. onAnimationEnd enables the button again, and
     * a tap while in DONE leaves the screen.
     */
    private fun onCleanClicked(view: View) {
        when (state) {
            State.INIT -> {
                state = State.DONE
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotationAnimation()
            }
            State.DONE -> onBackPressed()
        }
    }

    private fun cleanRunningProcess() {
        lifecycleScope.launch {
            AppHelper.killBackgroundProcesses(ThemeManager.getInstance().getContext())
            AdManager.onRamCleaned()
            state = State.DONE
        }
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        updateRamText(animation)
    }

    // Counts the displayed size down to zero over the 5 second animation.
    private fun updateRamText(animation: ValueAnimator) {
        // At 2500 ms of play time percent is 1 - 0.5 = 0.5, so a size of 800 shows as 400. max
        // keeps the value from going negative if play time passes 5000.
        val percent = max(1 - animation.currentPlayTime / 5000f, 0f)
        ramSizeView.text = SizeFormatter.formatValue(ramSize * percent)
        ramSizeUnit.text = SizeFormatter.formatUnit(ramSize * percent)
    }

    private fun startRotationAnimation() {
        val orbitView: View = findViewById(IdRes.boost_rotate)
        // Ten full turns (3600 degrees) over 5000 ms. This must match the 5000 used in
        // updateRamText, or the countdown will not reach zero as the spin stops.
        val animator = ObjectAnimator.ofFloat(orbitView, "rotation", 0f, 360f * 10)
        animator.duration = 5000
        animator.addListener(animatorListener)
        animator.addUpdateListener(updateListener)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            setScaleAnimating(true)
            findViewById<View>(IdRes.boost_rotate).visibility = View.VISIBLE
        }

        // Shows the finished state. It hands the adapter a list holding only a 1022 row with
        // ramSize, so the app rows drop out. It then re-enables the button, which now closes the
        // screen because state is already DONE, and tells other listeners through the event bus.
        override fun onAnimationEnd(animation: Animator) {
            setScaleAnimating(false)
            findViewById<View>(IdRes.boost_rotate).visibility = View.INVISIBLE
            findViewById<ThemeIcon>(IdRes.boost_icon).imageResId = DrawableRes.ic_boost_done
            ramSizeView.setText(StringRes.boost_complete)
            ramSizeUnit.visibility = View.GONE
            val listItem = arrayListOf<ListItem>()
            val boostComplete = ListItem(1022, ramSize)
            listItem.add(boostComplete)
            adapter.setItems(listItem)
            buttonClean.isEnabled = true

            EventBus.getDefault().post(EventMessage("boost_complete", ramSize))

            AdManager.getAdHelper()?.showAd(this@RamBoostActivity)
        }
    }

    /**
     * Called with true at start to grow the view from 1 to 1.5, and with false at the end to
     * shrink it back. Each call runs both axes together over 500 ms.
     */
    private fun setScaleAnimating(animating: Boolean) {
        val scaleView: View = findViewById(IdRes.boost_scale)
        val scaleAnimationX = ObjectAnimator.ofFloat(scaleView, "scaleX",
                if (animating) 1f else 1.5f,
                if (animating) 1.5f else 1f)
        val scaleAnimationY = ObjectAnimator.ofFloat(scaleView, "scaleY",
                if (animating) 1f else 1.5f,
                if (animating) 1.5f else 1f)
        val scaleAnimationSet = AnimatorSet()
        scaleAnimationSet.duration = 500
        scaleAnimationSet.interpolator = DecelerateInterpolator()
        scaleAnimationSet.play(scaleAnimationX).with(scaleAnimationY)
        scaleAnimationSet.start()
    }

    private enum class State {
        INIT, DONE
    }

    /**
     * Maps view type 1020 to a running-app row with AppListPresenter and 1022 to the completion
     * row. Every other type returns null.
     */
    class RecyclerAdapter : WRecyclerView.ItemAdapter() {

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder? {
            when (viewType) {
                1020 -> {
                    return ItemHolder(ViewUtils.inflate(parent, LayoutRes.item_ram_app) as ViewGroup).addPresenter(AppListPresenter())
                }
                1022 -> {
                    return ItemHolder(ViewUtils.inflate(parent, LayoutRes.item_boost_complete) as ViewGroup)
                }
            }
            return null
        }
    }

    // Each app variant has its own ad unit; unknown packages load no ad.
    private fun loadAdUnitId() {
        // A null packageName also returns early, before any ad is requested.
        val adUnitId = when (packageName ?: return) {
            "com.caldazo.floating.cpu.ram.monitor" -> "AD_UNIT_ID_FLOATING_MONITOR"
            "com.caldazo.captain" -> "AD_UNIT_ID_CAPTAIN"
            "com.caldazo.game.booster.lite" -> "AD_UNIT_ID_GAME_BOOSTER_LITE"
            "com.caldazo.hulk" -> "AD_UNIT_ID_HULK"
            "com.caldazo.stark" -> "AD_UNIT_ID_STARK"
            "com.caldazo.vision" -> "AD_UNIT_ID_VISION"
            "com.caldazo.floating.apps.assistive.touch" -> "AD_UNIT_ID_ASSISTIVE_TOUCH"
            else -> return
        }
        AdManager.getAdHelper()?.loadAd(adUnitId)
    }
}

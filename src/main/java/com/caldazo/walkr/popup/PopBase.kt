/*
 * Shows a full-screen overlay on an activity's decor view, with inflated content placed beside an
 * anchor view and faded in and out. show() sets the root and anchor, inflates the subclass layout,
 * calls onContentReady() and then positionPopup(), and starts the fade-in. Tapping the overlay
 * starts the fade-out, whose end removes the view, cancels the observeFlow collections and calls
 * dismissListener. The flow helpers cast the context to LifecycleOwner, and getViewModel casts it
 * to FragmentActivity.
 */
package com.caldazo.walkr.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.AdHelper
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeCardLayout
import drawable.ThemeColors
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class PopBase(context: Context) : RelativeLayout(context, null) {

    /**
     * The getter is renamed so it does not clash with View.getRootView() on the JVM.
     */
    @get:JvmName("popRootView")
    lateinit var rootView: ViewGroup
    private lateinit var anchorView: View
    lateinit var animatorHide: ObjectAnimator
    private lateinit var animatorShow: ObjectAnimator
    var dismissListener: () -> Unit = {}
    /**
     * Jobs from observeFlow, cancelled and cleared when the fade-out ends.
     */
    private val flowJobs = mutableListOf<Job>()

    @LayoutRes
    abstract fun getLayoutId(): Int

    fun show(activity: Activity, anchorView: View) {
        rootView = activity.window.decorView as ViewGroup
        this.anchorView = anchorView
        if (ThemeColors.nightMode) {
            setBackgroundColor(-0x4d000000)
        } else {
            setBackgroundColor(Int.MIN_VALUE)
        }
        rootView.addView(this, ViewGroup.LayoutParams(-1, -1))
        // The lambda reads animatorHide only when tapped, by which time it has been assigned
        // below.
        setOnClickListener { animatorHide.start() }
        // Inflated before onContentReady so subclasses can find their views; the layout must
        // contain pop_content as a ThemeCardLayout.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        findViewById<ThemeCardLayout>(R.id.pop_content)
            .cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.radius)
        onContentReady()
        // positionPopup reads rootView and anchorView set above; called before show() it throws,
        // as both are lateinit.
        positionPopup()
        animatorShow = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        animatorHide = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        animatorShow.duration = 300
        animatorHide.duration = 300
        animatorHide.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                rootView.removeView(this@PopBase)
                flowJobs.forEach { it.cancel() }
                flowJobs.clear()
                dismissListener.invoke()
            }
        })
        animatorShow.start()
    }

    open fun onContentReady() {}

    // Places the content next to the anchor, on the side of the screen with more room.
    fun positionPopup() {
        val margin = AdHelper.dipToPx(1, 8)
        val contentLayout = findViewById<View>(R.id.pop_content)
        val layoutParams = contentLayout.layoutParams as RelativeLayout.LayoutParams
        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        val rootLocation = IntArray(2)
        rootView.getLocationInWindow(rootLocation)
        // The side comes from the anchor's left edge. Past half the root width, the content aligns
        // right and ends margin beyond the anchor's right edge: width 1080 and an anchor at x 900
        // that is 100 wide, with margin 24, give rightMargin max(0, 1080 - 1024) = 56, then capped
        // at 1080 minus 216dp in pixels.
        if (anchorLocation[0] > rootView.width / 2) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT)
            layoutParams.rightMargin = Math.min(
                Math.max(0, rootView.width - (anchorView.width + anchorLocation[0] + margin)),
                rootView.width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 216f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        } else {
            // Starts margin to the left of the anchor, never below 0, with the same cap.
            layoutParams.leftMargin = Math.min(
                Math.max(0, anchorLocation[0] - margin),
                rootView.width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 216f, Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        }
        // Below mid-height, the content's bottom meets the anchor's top: height 2000, root at y 0
        // and anchor at y 1500 give bottomMargin 500. Otherwise topMargin places it just under the
        // anchor.
        if (anchorLocation[1] > rootView.height / 2) {
            layoutParams.addRule(ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin =
                rootView.height + rootLocation[1] - anchorLocation[1]
        } else {
            layoutParams.topMargin = anchorLocation[1] - rootLocation[1] + anchorView.height
        }
        contentLayout.layoutParams = layoutParams
    }

    /**
     * Scoped to the activity, so the popup gets the same instance the activity does.
     */
    inline fun <reified T : ViewModel> getViewModel(): T {
        val activity = context as FragmentActivity
        return ViewModelProvider(activity)[T::class.java]
    }

    // Collects the flow while the host is at least started.
    fun <T> observeFlow(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
        // repeatOnLifecycle stops collecting below STARTED and restarts on return; the outer job
        // is kept so dismissal ends it.
        flowJobs += (context as LifecycleOwner).lifecycleScope.launch {
            (context as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
    }

    fun <T> observeFlow(event: MutableStateFlow<T>, observer: (T) -> Unit) {
        flowJobs += (context as LifecycleOwner).lifecycleScope.launch {
            (context as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
    }

    /**
     * Launched in the host's lifecycleScope and not added to flowJobs, so dismissing the popup
     * does not cancel it.
     */
    fun <T> emit(event: MutableSharedFlow<T>, value: T) {
        (context as LifecycleOwner).lifecycleScope.launch {
            event.emit(value)
        }
    }
}

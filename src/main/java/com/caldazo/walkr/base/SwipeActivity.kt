/*
 * Builds a full-screen sheet. onCreate adds an invisible SwipeDismissLayout to the base content
 * group, inflates the swipe dialog into it, and fills the optional header, footer and content
 * slots. It also sends taps on the background to onBackPressed. The first onResume posts an open
 * animation that slides the container in from the bottom in portrait, or from the right in
 * landscape, while the background fades in. Back, close and background taps all lead to one 400 ms
 * close animation, after which the inherited onBackPressed runs.
 */
package com.caldazo.walkr.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import app.adapter.AdHelper
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.WRecyclerView

abstract class SwipeActivity : ThemeActivity() {

    lateinit var headerBg: ThemeRectRelativeLayout
    lateinit var footerBg: ThemeRectRelativeLayout
    lateinit var contentContainer: ThemeRectRelativeLayout
    lateinit var container: View
    lateinit var backgroundView: View
    lateinit var recyclerView: WRecyclerView
    lateinit var swipeLayout: SwipeDismissLayout
    /**
     * Set once the open animation starts, so later resumes don't replay it.
     */
    var isSwipeEnabled = false

    /**
     * -1 means no header; otherwise the layout is inflated into header_group and headerBg is
     * shown.
     */
    open val headerLayoutId: Int = -1
    open val footerLayoutId: Int = -1
    /**
     * When not -1, this layout fills content_group and main_rv is hidden; at -1, main_rv is shown
     * instead.
     */
    open val contentLayoutId2: Int = -1
    open val topMargin: Int
        get() = AdHelper.dipToPx(1, 180)

    /**
     * Guards startCloseAnimation, so repeated presses or taps start only one close animation.
     */
    var isClosing = false

    /** The same flag under the name the animation runnables use. */
    var closing: Boolean
        get() = isClosing
        /**
         * Renamed on the JVM because isClosing already generates a setClosing setter, and the two
         * would clash.
         */
        @JvmName("setClosingFlag") set(value) {
            isClosing = value
        }

    /** The base layout's content container, which holds the swipe layout. */
    val contentGroup: ViewGroup
        get() = content

    private val defaultLayoutId = -1

    final override val contentLayoutId get() = defaultLayoutId
    final override val isFullScreen get() = true
    final override val isAdActivity get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeLayout = SwipeDismissLayout(this, this)
        // Hidden until startOpenAnimation, so the sheet doesn't show at its resting place before
        // it slides in.
        swipeLayout.visibility = View.INVISIBLE
        contentGroup.addView(swipeLayout, ViewGroup.LayoutParams(-1, -1))

        val inflater = LayoutInflater.from(this)
        // Attached to swipeLayout, so the lookups below through contentGroup find these views.
        inflater.inflate(R.layout.view_base_swipe_dialog, swipeLayout, true)

        container = contentGroup.findViewById(R.id.container)
        contentContainer = contentGroup.findViewById(R.id.content_container)
        headerBg = contentGroup.findViewById(R.id.header_background)
        footerBg = contentGroup.findViewById(R.id.footer_background)
        backgroundView = contentGroup.findViewById(R.id.bg_view)

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val params = container.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = topMargin
            container.layoutParams = params
        }

        recyclerView = contentGroup.findViewById(R.id.main_rv)
        if (contentLayoutId2 != -1) {
            inflater.inflate(contentLayoutId2, contentGroup.findViewById(R.id.content_group), true)
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
        if (headerLayoutId != -1) {
            inflater.inflate(headerLayoutId, null).apply {
                headerBg.visibility = View.VISIBLE
                contentGroup.findViewById<ViewGroup>(R.id.header_group).addView(this)
            }
        }
        if (footerLayoutId != -1) {
            inflater.inflate(footerLayoutId, null).apply {
                footerBg.visibility = View.VISIBLE
                contentGroup.findViewById<ViewGroup>(R.id.footer_group).addView(this)
            }
        }

        // Goes through the overridden onBackPressed, so a tap outside the sheet closes it with the
        // animation.
        backgroundView.setOnClickListener {
            onBackPressed()
        }

        onSwipeReady()
    }

    final override fun onResume() {
        super.onResume()
        if (!isSwipeEnabled) {
            // Posted so the container has been measured before its size is used as the start
            // offset.
            contentGroup.post {
                startOpenAnimation()
            }
        }
    }

    private fun startOpenAnimation() {
        swipeLayout.visibility = View.VISIBLE
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a 900 px tall container starts at translationY 900 and slides up to 0
            // over 400 ms.
            container.translationY = container.measuredHeight.toFloat()
            container.animate().translationY(0f).setDuration(400)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            backgroundView.alpha = 0f
            backgroundView.animate().alpha(1f).setDuration(400).start()
        } else {
            container.translationX = container.measuredWidth.toFloat()
            container.animate().translationX(0f).setDuration(400)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            backgroundView.alpha = 0f
            backgroundView.animate().alpha(1f).setDuration(400).start()
        }

        isSwipeEnabled = true
    }

    open fun onSwipeReady() {}

    fun startCloseAnimation(time: Int) {
        if (isClosing) {
            return
        }
        isClosing = true

        // A fraction running from 1 to 0, which SwipeSlideListener applies with the start offset;
        // the listener gets 0 in portrait and 1 in landscape.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.interpolator = DecelerateInterpolator()

        // Always 400 ms, from the dragged offset (time, in px; 0 for back or a tap outside).
        animator.duration = 400
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator.addUpdateListener(SwipeSlideListener(this, time, 0))
        } else {
            animator.addUpdateListener(SwipeSlideListener(this, time, 1))
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                swipeLayout.visibility = View.INVISIBLE
                // Calls the superclass directly, because this class's onBackPressed would only
                // re-enter startCloseAnimation and return early on isClosing.
                backgroundView.postDelayed(Runnable {
                    super@SwipeActivity.onBackPressed()
                }, 0L)
            }
        })
        animator.start()
    }

    final override fun onBackPressed() {
        startCloseAnimation(0)
    }

    fun close(offset: Int) {
        startCloseAnimation(offset)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

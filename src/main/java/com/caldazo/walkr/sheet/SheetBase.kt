/*
 * A full-screen overlay that subclasses fill with their own layout. show attaches the sheet to the
 * activity's decor view, inflates the common frame and then the subclass layout into
 * sheet_content, sets the corner radii and insets, calls setupContent, fades in and registers for
 * the back button. hide fades out, unregisters the back callback and empties every
 * ObserverRegistry that collaborators added to callbacks. The animators and rootView are only set
 * inside show, so show must run before anything else touches them.
 */
package com.caldazo.walkr.sheet

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.adapter.AdHelper
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import animation.AnimationListener
import animation.DismissAction
import androidx.activity.OnBackPressedCallback
import app.clicks.ClickDispatcher
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import drawable.ThemeColors
import app.ui.MultiCallback
import app.util.ObserverRegistry
import kotlin.math.roundToInt

abstract class SheetBase(context: Context) : RelativeLayout(context, null as AttributeSet?) {
    private lateinit var animatorHide: ObjectAnimator
    private lateinit var animatorShow: ObjectAnimator
    /**
     * Registries that collaborators add while the sheet is open. hide removes all their observers
     * and then empties the list.
     */
    val callbacks = ArrayList<ObserverRegistry>()
    var dismissListener: () -> Unit = DismissAction(0)
    /**
     * The callback is created enabled but only receives back presses once show adds it to the
     * activity's dispatcher; a back press then calls hide instead of leaving the activity.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hide()
        }
    }
    /**
     * The JvmName keeps the generated getter from clashing with View.getRootView(); show sets this
     * to the activity's decor view.
     */
    @get:JvmName("sheetRootView")
    lateinit var rootView: ViewGroup

    /**
     * ViewModels are scoped to the host activity, so sheets on the same activity get the same
     * instance. It throws ClassCastException if the context is not a FragmentActivity.
     */
    inline fun <reified T : ViewModel> getViewModel(): T {
        return ViewModelProvider(context as FragmentActivity)[T::class.java]
    }

    abstract fun getLayoutId(): Int

    /**
     * Needs show() first, because the animators are lateinit and hide() before show() throws. The
     * back callback is removed from the dispatcher here.
     */
    fun hide() {
        animatorHide.start()
        backPressCallback.remove()
        // Clearing the observers stops the dismissed sheet from receiving further updates. The
        // list is cleared afterwards, so a later hide finds nothing left to remove.
        for (next in callbacks) {
            next.removeAllObservers()
        }
        callbacks.clear()
    }

    open fun setupContent() {}

    /**
     * The activity must be a FragmentActivity, because of the cast when the back callback is
     * added. Calling this twice on one instance makes addView throw, since the view already has a
     * parent.
     */
    fun show(activity: Activity) {
        val viewGroup = activity.window.decorView as ViewGroup
        rootView = viewGroup
        // The scrim colour behind the sheet depends on the current night-mode flag.
        if (ThemeColors.nightMode) {
            setBackgroundColor(-1728053248)
        } else {
            setBackgroundColor(1711276032)
        }
        // MATCH_PARENT in the decor view makes the overlay cover the whole window, system bar
        // areas included.
        rootView.addView(
            this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Taps on the overlay itself, outside the sheet's content, go to ClickDispatcher with code
        // 11.
        setOnClickListener(ClickDispatcher(this, 11))
        // The frame has to be inflated first, because sheet_content only exists afterwards.
        LayoutInflater.from(context).inflate(R.layout.sheet_base, this, true)
        val viewGroup2 = findViewById<View>(R.id.sheet_content) as ViewGroup
        LayoutInflater.from(viewGroup2.context).inflate(
            getLayoutId(), viewGroup2, true
        )
        val themeRectRelativeLayout =
            findViewById<ThemeRectRelativeLayout>(R.id.sheet_base_container)
        val innerLayout = findViewById<ThemeRectRelativeLayout>(R.id.sheet_base_inner)
        // The outer radius is whatever AdHelper.dipToPx returns for 40. The inner radius is that
        // value minus 10dp, rounded with the system display metrics. If it returns 80 at density
        // 2, the inner radius is 80 − 20 = 60 px, so the nested corners stay concentric.
        val dipToPx: Int = AdHelper.dipToPx(
            TypedValue.COMPLEX_UNIT_DIP, 40
        )
        val dimension =
            dipToPx - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().displayMetrics).roundToInt()
        themeRectRelativeLayout.setRadius(dipToPx)
        innerLayout.setRadius(dimension)
        ViewCompat.setOnApplyWindowInsetsListener(
            themeRectRelativeLayout, MultiCallback(this, themeRectRelativeLayout)
        )
        // The sheet has only just been attached, so this asks for insets to be dispatched now and
        // the listener sees them before the first layout.
        ViewCompat.requestApplyInsets(themeRectRelativeLayout)
        // setupContent runs after both inflations, so subclasses can find their views, and before
        // the fade-in starts.
        setupContent()
        // Both fades animate this view's alpha over 300 ms. Only the hide animator gets an
        // AnimationListener.
        animatorShow = ObjectAnimator.ofFloat(
            this, "alpha", 0.0f, 1.0f
        )
        animatorHide = ObjectAnimator.ofFloat(
            this, "alpha", 1.0f, 0.0f
        )
        animatorShow.setDuration(300)
        animatorHide.setDuration(300)
        animatorHide.addListener(AnimationListener(this, 0))
        animatorShow.start()
        (activity as FragmentActivity).onBackPressedDispatcher.addCallback(backPressCallback)
    }
}

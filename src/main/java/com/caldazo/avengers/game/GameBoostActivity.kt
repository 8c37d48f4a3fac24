/*
 * Plays a launch animation for the game package named in the intent. The game's icon flies from
 * the intent coordinates to its place in the layout while growing to twice its size, and the
 * background fades in. Next, a 4 s dot animation runs alongside fade-ins of the feature layers
 * enabled for that package. Finally, the icon settles at 1.5× while the header fades in.
 * Everything starts on the first window focus, a started flag limits it to one run, and back
 * presses are ignored while animationDone is false.
 */
package com.caldazo.avengers.game

import com.caldazo.avengers.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import animation.AnimationListener
import app.clicks.ClickDispatcher
import com.caldazo.avengers.game.view.MovingDotView
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.ThemeActivity
import kotlinx.coroutines.launch
import app.adapter.Prefs
import drawable.ThemeColors

class GameBoostActivity : ThemeActivity() {

    companion object {
        /**
         * Default for the position extras when the intent lacks them.
         */
        const val ZERO = 0
    }

    var started = false
    var animationDone = false
    /**
     * Filled from the package_name extra and used as the key for every per-feature Prefs lookup
     * below.
     */
    var gamePackageName = ""

    override val navigationBarColor get() = ThemeColors.backgroundColor
    override val statusBarColor get() = ThemeColors.backgroundColor
    override val contentLayoutId get() = R.layout.activity_game_boost

    override fun onBackPressed() {
        // While animationDone is false the back press is swallowed, so back cannot cut the
        // animation short.
        if (animationDone) {
            super.onBackPressed()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Window focus arrives after the first layout pass, so getLocationInWindow below returns
        // the icon's real position; started stops this from rerunning when focus comes back.
        if (hasFocus && !started) {
            started = true

            val iconView = findViewById<ImageView>(R.id.game_boost_icon)
            val loc = IntArray(2)
            iconView.getLocationInWindow(loc)
            // The offset places the icon at the intent position. For example, an extra x of 100
            // with the icon at x 400 gives −300, which is animated back to 0. Missing extras
            // default to 0, which starts the icon at the window origin.
            val focusPosX = intent.getIntExtra("icon_x_pos", ZERO) - loc[0]
            val focusPosY = intent.getIntExtra("icon_y_pos", ZERO) - loc[1]
            gamePackageName = intent.getStringExtra("package_name") ?: ""

            val appInfo = AppManager.getAppInfo(gamePackageName)
            // When getAppInfo returns null, the icon keeps whatever drawable the layout gives it.
            appInfo?.let {
                lifecycleScope.launch {
                    iconView.setImageDrawable(it.loadIcon())
                }
            }
            val headerView = findViewById<View>(R.id.game_boost_header)
            val background = findViewById<View>(R.id.game_boost_background)
            val bgAnim = ObjectAnimator.ofFloat(background, "alpha", 0.3f, 1.0f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            val moveX = ObjectAnimator.ofFloat(
                iconView,
                "translationX",
                focusPosX.toFloat(),
                0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            val moveY = ObjectAnimator.ofFloat(
                iconView,
                "translationY",
                focusPosY.toFloat(),
                0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            val scaleXTo2 = ObjectAnimator.ofFloat(
                iconView,
                "scaleX",
                1f,
                2f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            val scaleYTo2 = ObjectAnimator.ofFloat(
                iconView,
                "scaleY",
                1f,
                2f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            // Despite the names, these two shrink the icon from 2× to 1.5×, not back to 1×.
            val scaleXTo1 = ObjectAnimator.ofFloat(
                iconView,
                "scaleX",
                2f,
                1.5f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            val scaleYTo1 = ObjectAnimator.ofFloat(
                iconView,
                "scaleY",
                2f,
                1.5f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            val headerAlpha = ObjectAnimator.ofFloat(headerView, "alpha", 0.0f, 1.0f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400L
            }
            headerView.setOnClickListener(ClickDispatcher(this, 19))
            val dotView = findViewById<MovingDotView>(R.id.game_boost_dots)
            // Five 400 ms animators play together, so the fly-in, the 2× growth and the background
            // fade finish at the same moment.
            val focusAnimSet = AnimatorSet().apply {
                playTogether(
                    bgAnim,
                    moveX,
                    moveY,
                    scaleXTo2,
                    scaleYTo2
                )
                addListener(AnimationListener(dotView, 3))
            }
            // Lasts 4000 ms, longer than the 6 × 650 = 3900 ms that all feature fade-ins take in
            // sequence, so with these durations dotAnim sets the length of centerSet.
            val dotAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 4000L
                interpolator = DecelerateInterpolator()
                addListener(GameBoostAnimListener(this@GameBoostActivity, dotView))
            }
            val featureAnimatorList = ArrayList<Animator>()
            val layerBrightness = findViewById<View>(R.id.game_boost_brightness)
            // Each enabled feature layer is made visible and gets a 650 ms fade-in; disabled ones
            // are GONE and add no time.
            if (Prefs.isBrightnessEnabled(gamePackageName)) {
                layerBrightness.visibility = View.VISIBLE
                val alpha = ObjectAnimator.ofFloat(layerBrightness, "alpha", 0.0f, 1.0f).apply {
                    duration = 650L
                }
                featureAnimatorList.add(alpha)
            } else {
                layerBrightness.visibility = View.GONE
            }
            val layerRingtone = findViewById<View>(R.id.game_boost_ringtone)
            if (Prefs.isRingtoneEnabled(gamePackageName)) {
                layerRingtone.visibility = View.VISIBLE
                val alpha = ObjectAnimator.ofFloat(layerRingtone, "alpha", 0.0f, 1.0f).apply {
                    duration = 650L
                }
                featureAnimatorList.add(alpha)
            } else {
                layerRingtone.visibility = View.GONE
            }
            val layerMedia = findViewById<View>(R.id.game_boost_media)
            if (Prefs.isMediaEnabled(gamePackageName)) {
                layerMedia.visibility = View.VISIBLE
                val alpha = ObjectAnimator.ofFloat(layerMedia, "alpha", 0.0f, 1.0f).apply {
                    duration = 650L
                }
                featureAnimatorList.add(alpha)
            } else {
                layerMedia.visibility = View.GONE
            }
            val layerRotate = findViewById<View>(R.id.game_boost_rotate)
            if (Prefs.isAutoRotateEnabled(gamePackageName)) {
                layerRotate.visibility = View.VISIBLE
                val alpha = ObjectAnimator.ofFloat(layerRotate, "alpha", 0.0f, 1.0f).apply {
                    duration = 650L
                }
                featureAnimatorList.add(alpha)
            } else {
                layerRotate.visibility = View.GONE
            }
            val layerFps = findViewById<View>(R.id.game_boost_fps)
            if (Prefs.isFpsEnabled(gamePackageName)) {
                layerFps.visibility = View.VISIBLE
                val alpha = ObjectAnimator.ofFloat(layerFps, "alpha", 0.0f, 1.0f).apply {
                    duration = 650L
                }
                featureAnimatorList.add(alpha)
            } else {
                layerFps.visibility = View.GONE
            }
            val layerCrosshair = findViewById<View>(R.id.game_boost_crosshair)
            if (Prefs.isCrosshairEnabled(gamePackageName)) {
                layerCrosshair.visibility = View.VISIBLE
                val alpha = ObjectAnimator.ofFloat(layerCrosshair, "alpha", 0.0f, 1.0f).apply {
                    duration = 650L
                }
                featureAnimatorList.add(alpha)
            } else {
                layerCrosshair.visibility = View.GONE
            }
            // When no feature is enabled the list is empty, appearSet has nothing to play and
            // centerSet runs only the dot animation.
            val appearSet = AnimatorSet().apply {
                playSequentially(
                    featureAnimatorList
                )
            }
            val centerSet = AnimatorSet().apply {
                playTogether(
                    dotAnim,
                    appearSet
                )
            }
            val scaleHeaderSet = AnimatorSet().apply {
                playTogether(
                    scaleXTo1,
                    scaleYTo1,
                    headerAlpha
                )
                addListener(GameBoostAnimListener(headerView, this@GameBoostActivity))
            }
            // Overall timing is a 400 ms fly-in, then the 4000 ms centre stage, then the 400 ms
            // header phase, about 4.8 s in total; each stage starts only when the previous set
            // ends.
            AnimatorSet().apply {
                playSequentially(
                    focusAnimSet,
                    centerSet,
                    scaleHeaderSet
                )
                start()
            }
        }
    }
}

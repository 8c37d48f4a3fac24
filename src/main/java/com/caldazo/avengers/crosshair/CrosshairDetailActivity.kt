/*
 * Shows the crosshair settings screen and, while it opens, applies the stored crosshair
 * preferences to the shared floating crosshair view held by SniperOverlayState. onCreate first
 * fills the style-drawable list and calls SniperOverlayState.attach(this). Only then does it touch
 * floatingSniperView. It reads style, color, alpha, scale and x/y offsets from PrefsHolder.sp and
 * applies each one to that view, re-laying it out only while it is showing. It then binds the
 * switch, the fifteen color views, the fifteen size views and the two seek bars to listener
 * objects, which handle clicks and drags from there.
 */
package com.caldazo.avengers.crosshair

import sniper.CrosshairClickListener
import sniper.FloatingSwitchListener
import sniper.SniperOverlayState
import sniper.SniperSeekBarListener

import util.AppContextHolder

import prefs.PrefsHolder

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.SeekBar

import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.view.RoundCheckView

class CrosshairDetailActivity : SwipeActivity() {

    companion object {
        /**
         * Fallback used when no style index is stored; index 0 picks the first drawable in
         * sniperStyleIds.
         */
        const val defaultStyleIndex = 0
    }

    /**
     * Gives the crosshair layout resource to the base class through y().
     */
    override fun y() = R.layout.activity_crosshair

    /**
     * Drawable ids, looked up by the stored style index. The list is empty until onCreate fills it
     * with fifteen entries.
     */
    val sniperStyleIds = ArrayList<Int>()
    /**
     * One shared click listener serves all color views and one serves all size views; the second
     * argument, 0 or 1, is the only difference between them.
     */
    val colorClickListener = CrosshairClickListener(this, 0)
    val sizeClickListener = CrosshairClickListener(this, 1)
    /**
     * Filled in onCreate in the order of the sniper_style_0..14 and sniper_size_0..14 ids, so a
     * view's list position matches its id suffix.
     */
    val colorViews = ArrayList<View>()
    val sizeViews = ArrayList<View>()

    /**
     * Assigned in onCreate; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var floatingSwitch: ThemeSwitch
    lateinit var colorScrollView: HorizontalScrollView
    lateinit var sizeScrollView: HorizontalScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // sniper style ids
        sniperStyleIds.add(R.drawable.ic_sniper_osd_0_2)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_0)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_1)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_2)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_3)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_4)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_5)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_6)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_1_7)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_2_0)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_2_1)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_2_2)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_2_3)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_2_4)
        sniperStyleIds.add(R.drawable.ic_sniper_osd_2_5)

        // Binds the shared overlay state to this activity before any floatingSniperView access
        // below.
        SniperOverlayState.attach(this)

        val styleIndex = PrefsHolder.sp.getInt("key_sniper_style", defaultStyleIndex)
        // An out-of-range stored index, such as 15 or -1 with fifteen styles, falls back to the
        // first drawable instead of throwing IndexOutOfBoundsException.
        val styleId = if (styleIndex >= sniperStyleIds.size || styleIndex < 0) {
            sniperStyleIds[0]
        } else {
            sniperStyleIds[styleIndex]
        }
        SniperOverlayState.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_image)
                .setImageResId(styleId)

        // The color is stored as a packed int; when none is stored, the red color resource is the
        // default.
        val sniperColor = PrefsHolder.sp.getInt("key_sniper_color",
                AppContextHolder.appContext().resources.getColor(R.color.red))
        SniperOverlayState.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_image)
                .setFixedColor(sniperColor)

        // apply sniper alpha and scale
        val alpha = PrefsHolder.sp.getInt("key_sniper_alpha", 85)
        // Stored alpha is a percent: the default 85 becomes a view alpha of 0.85.
        SniperOverlayState.floatingSniperView.alpha = alpha / 100f

        val scale = PrefsHolder.sp.getInt("key_sniper_scale", 200)
        val imageView: View = SniperOverlayState.floatingSniperView.findViewById(R.id.sniper_image)
        val lp = imageView.layoutParams
        // Stored scale is a percent of baseSize and is applied to both sides. The default 200
        // makes the image a square twice baseSize, and toInt truncates the float product.
        lp.width = (SniperOverlayState.baseSize * (scale / 100f)).toInt()
        lp.height = lp.width
        imageView.layoutParams = lp

        // apply sniper offsets
        val xOffset = PrefsHolder.sp.getInt("key_increment_x", 0)
        val yOffset = PrefsHolder.sp.getInt("key_increment_y", 0)
        // In landscape, x starts from landscapeOffset and y from portraitOffset; in portrait the
        // two bases swap. The stored increments are added on top in both cases.
        SniperOverlayState.floatingSniperView.updatePosition(if (SniperOverlayState.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperOverlayState.landscapeOffset + xOffset else SniperOverlayState.portraitOffset + xOffset,
                if (SniperOverlayState.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) SniperOverlayState.portraitOffset + yOffset else SniperOverlayState.landscapeOffset + yOffset)
        // When the overlay is not showing, updateLayout is skipped.
        if (SniperOverlayState.isShowing()) {
            SniperOverlayState.floatingSniperView.updateLayout()
        }

        colorScrollView = findViewById(R.id.color_scroll_view)
        sizeScrollView = findViewById(R.id.size_scroll_view)

        floatingSwitch = findViewById(R.id.floating_switch)
        // The switch is set to the overlay's showing state before its listener is attached, so
        // this initial value never reaches FloatingSwitchListener.
        floatingSwitch.isChecked = SniperOverlayState.isShowing()

        floatingSwitch.setOnCheckedChangeListener(FloatingSwitchListener(this))

        // color list
        colorViews.add(findViewById(R.id.sniper_style_0))
        colorViews.add(findViewById(R.id.sniper_style_1))
        colorViews.add(findViewById(R.id.sniper_style_2))
        colorViews.add(findViewById(R.id.sniper_style_3))
        colorViews.add(findViewById(R.id.sniper_style_4))
        colorViews.add(findViewById(R.id.sniper_style_5))
        colorViews.add(findViewById(R.id.sniper_style_6))
        colorViews.add(findViewById(R.id.sniper_style_7))
        colorViews.add(findViewById(R.id.sniper_style_8))
        colorViews.add(findViewById(R.id.sniper_style_9))
        colorViews.add(findViewById(R.id.sniper_style_10))
        colorViews.add(findViewById(R.id.sniper_style_11))
        colorViews.add(findViewById(R.id.sniper_style_12))
        colorViews.add(findViewById(R.id.sniper_style_13))
        colorViews.add(findViewById(R.id.sniper_style_14))
        // Each view is cast to RoundCheckView before the listener is set, so a layout element of
        // another type throws ClassCastException here.
        for (view in colorViews) {
            (view as RoundCheckView).setOnClickListener(colorClickListener)
        }

        // size list
        sizeViews.add(findViewById(R.id.sniper_size_0))
        sizeViews.add(findViewById(R.id.sniper_size_1))
        sizeViews.add(findViewById(R.id.sniper_size_2))
        sizeViews.add(findViewById(R.id.sniper_size_3))
        sizeViews.add(findViewById(R.id.sniper_size_4))
        sizeViews.add(findViewById(R.id.sniper_size_5))
        sizeViews.add(findViewById(R.id.sniper_size_6))
        sizeViews.add(findViewById(R.id.sniper_size_7))
        sizeViews.add(findViewById(R.id.sniper_size_8))
        sizeViews.add(findViewById(R.id.sniper_size_9))
        sizeViews.add(findViewById(R.id.sniper_size_10))
        sizeViews.add(findViewById(R.id.sniper_size_11))
        sizeViews.add(findViewById(R.id.sniper_size_12))
        sizeViews.add(findViewById(R.id.sniper_size_13))
        sizeViews.add(findViewById(R.id.sniper_size_14))
        // Same as the color list, but the cast is to ThemeRectRelativeLayout.
        for (view in sizeViews) {
            (view as ThemeRectRelativeLayout).setOnClickListener(sizeClickListener)
        }

        // alpha seekbar
        val seekBarAlpha: SeekBar = findViewById(R.id.alpha_seek_bar)
        // The seek bars start from the same keys and defaults (85 and 200) used for the overlay
        // above, so with no saved prefs they show the values already applied.
        seekBarAlpha.progress = PrefsHolder.sp.getInt("key_sniper_alpha", 85)

        // scale seekbar
        val seekBarScale: SeekBar = findViewById(R.id.scale_seek_bar)
        seekBarScale.progress = PrefsHolder.sp.getInt("key_sniper_scale", 200)

        // Listeners are attached only after progress is set; the 0 and 1 arguments are the only
        // difference between the two listeners.
        seekBarAlpha.setOnSeekBarChangeListener(SniperSeekBarListener(0))
        seekBarScale.setOnSeekBarChangeListener(SniperSeekBarListener(1))
    }
}

/*
 * Sets up a floating crosshair overlay from saved preferences, then builds the controls for
 * changing it. onCreate first fills iconIds, initialises SniperWindow with this activity and only
 * then reads SniperWindow.floatingSniperView. It applies the saved style, color, alpha, scale and
 * centre offset to that view before it looks up any control in this screen's layout. The 15 style
 * tiles share one SniperOptionClickListener (mode 0) and the 15 size tiles share another (mode 1).
 * The alpha and size seek bars get SniperSeekBarListener 0 and 1.
 */
package com.caldazo.avengers.floating.activity

import app.floating.setImageResId
import app.floating.setFixedColor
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
import app.prefs.PrefsHolder
import app.sniper.SniperWindow
import util.AppContext

/**
 * Extends SwipeActivity. The layout comes from contentLayoutId2 rather than a setContentView call
 * here.
 */
class FloatingCrosshairActivity : SwipeActivity() {
    companion object {
        /**
         * Index into iconIds used when the saved style number falls outside the list.
         */
        const val DEFAULT_STYLE = 0
    }

    /**
     * Assigned in onCreate. Reading either lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var colorScroll: HorizontalScrollView
    lateinit var sizeScroll: HorizontalScrollView
    lateinit var floatingSwitch: ThemeSwitch
    /**
     * Style tiles in the same order as iconIds, 15 entries each, so position i in one list lines
     * up with position i in the other.
     */
    val colorViews = ArrayList<RoundCheckView>()
    val sizeViews = ArrayList<ThemeRectRelativeLayout>()
    /**
     * Indexed by the int saved under key_sniper_style, so the saved number selects the crosshair
     * drawable.
     */
    val iconIds = ArrayList<Int>()
    /**
     * Both listeners are built with the activity as soon as it is constructed. The second argument
     * tells colour tiles (0) from size tiles (1).
     */
    val colorListener = SniperOptionClickListener(this, 0)
    val sizeListener = SniperOptionClickListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order of these adds defines the style numbering. Reordering them changes which
        // drawable an already saved style value picks.
        iconIds.add(R.drawable.focus_color_none)
        iconIds.add(R.drawable.sniper_color_white)
        iconIds.add(R.drawable.sniper_color_pink)
        iconIds.add(R.drawable.sniper_color_red)
        iconIds.add(R.drawable.sniper_color_orange)
        iconIds.add(R.drawable.sniper_color_yellow)
        iconIds.add(R.drawable.sniper_color_green)
        iconIds.add(R.drawable.sniper_color_cyan)
        iconIds.add(R.drawable.sniper_color_blue)
        iconIds.add(R.drawable.sniper_thin_white)
        iconIds.add(R.drawable.sniper_thin)
        iconIds.add(R.drawable.sniper_finger_white)
        iconIds.add(R.drawable.sniper_finger_pink)
        iconIds.add(R.drawable.sniper_finger_red)
        iconIds.add(R.drawable.sniper_finger)

        // Must run before the floatingSniperView reads below.
        with(SniperWindow) {
            init(this@FloatingCrosshairActivity)
        }

        val style = PrefsHolder.sp.getInt("key_sniper_style", 0)
        // Only indices 0..14 are valid. A saved 15 or -1 falls back to DEFAULT_STYLE, index 0,
        // which is focus_color_none.
        val iconId = if (style < iconIds.size && style >= 0) {
            iconIds[style]
        } else {
            iconIds[DEFAULT_STYLE]
        }
        SniperWindow.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image).setImageResId(iconId)

        // Used only when no colour has been saved yet.
        val defaultColor = AppContext.getApp().resources.getColor(R.color.green_500)
        val color = PrefsHolder.sp.getInt("key_sniper_color", defaultColor)
        SniperWindow.floatingSniperView.findViewById<ThemeIcon>(R.id.sniper_float_image).setFixedColor(color)

        // Stored as a percentage, so the default 85 becomes alpha 0.85.
        val alpha = PrefsHolder.sp.getInt("key_sniper_alpha", 85) / 100f
        SniperWindow.floatingSniperView.alpha = alpha

        // Stored as a percentage, so the default 200 gives a factor of 2.0. If sizeDp were 24,
        // height would become 48. Width copies height, which keeps the image square. Assigning
        // layoutParams back makes the view apply the new size.
        val scale = PrefsHolder.sp.getInt("key_sniper_scale", 200) / 100f
        val icon = SniperWindow.floatingSniperView.findViewById<View>(R.id.sniper_float_image)
        icon.layoutParams = icon.layoutParams.apply {
            height = (scale * SniperWindow.sizeDp).toInt()
            width = height
        }

        // Offsets added to the screen-centre coordinates below; both default to 0, which means
        // dead centre.
        val incrementX = PrefsHolder.sp.getInt("key_increment_x", 0)
        val incrementY = PrefsHolder.sp.getInt("key_increment_y", 0)
        // Screen center (axes swapped in landscape) shifted by the saved offset
        SniperWindow.floatingSniperView.setPosition(
                (if (SniperWindow.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SniperWindow.screenHalfHeight
                } else {
                    SniperWindow.screenHalfWidth
                }) + incrementX,
                (if (SniperWindow.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SniperWindow.screenHalfWidth
                } else {
                    SniperWindow.screenHalfHeight
                }) + incrementY)
        // Pushes the new position only to a window that is currently attached.
        if (SniperWindow.isAttached()) SniperWindow.floatingSniperView.updatePosition()

        colorScroll = findViewById(R.id.scroll_color)
        sizeScroll = findViewById(R.id.scroll_size)

        floatingSwitch = findViewById(R.id.floating_switch)
        // The switch starts in the state that matches whether the overlay is attached right now.
        floatingSwitch.setChecked(SniperWindow.isAttached())
        floatingSwitch.setOnCheckedChangeListener(FloatingCrosshairCheckListener(this))

        colorViews.add(findViewById(R.id.sniper_none))
        colorViews.add(findViewById(R.id.sniper_white))
        colorViews.add(findViewById(R.id.sniper_pink))
        colorViews.add(findViewById(R.id.sniper_red))
        colorViews.add(findViewById(R.id.sniper_orange))
        colorViews.add(findViewById(R.id.sniper_yellow))
        colorViews.add(findViewById(R.id.sniper_green))
        colorViews.add(findViewById(R.id.sniper_cyan))
        colorViews.add(findViewById(R.id.sniper_blue))
        colorViews.add(findViewById(R.id.sniper_thin_white))
        colorViews.add(findViewById(R.id.sniper_thin))
        colorViews.add(findViewById(R.id.sniper_finger_white))
        colorViews.add(findViewById(R.id.sniper_finger_pink))
        colorViews.add(findViewById(R.id.sniper_finger_red))
        colorViews.add(findViewById(R.id.sniper_finger))
        // Every style tile shares the one colorListener instance.
        for (view in colorViews) {
            view.setOnClickListener(colorListener)
        }

        // One "none" tile, eight width tiles and six height tiles, 15 in all, all sharing
        // sizeListener.
        sizeViews.add(findViewById(R.id.sniper_width_none))
        sizeViews.add(findViewById(R.id.sniper_width_1))
        sizeViews.add(findViewById(R.id.sniper_width_2))
        sizeViews.add(findViewById(R.id.sniper_width_3))
        sizeViews.add(findViewById(R.id.sniper_width_4))
        sizeViews.add(findViewById(R.id.sniper_width_5))
        sizeViews.add(findViewById(R.id.sniper_width_6))
        sizeViews.add(findViewById(R.id.sniper_width_7))
        sizeViews.add(findViewById(R.id.sniper_width_8))
        sizeViews.add(findViewById(R.id.sniper_height_1))
        sizeViews.add(findViewById(R.id.sniper_height_2))
        sizeViews.add(findViewById(R.id.sniper_height_3))
        sizeViews.add(findViewById(R.id.sniper_height_4))
        sizeViews.add(findViewById(R.id.sniper_height_5))
        sizeViews.add(findViewById(R.id.sniper_height_6))
        for (view in sizeViews) {
            view.setOnClickListener(sizeListener)
        }

        // Uses the same keys and defaults as the values applied above, so each slider starts where
        // the overlay already is.
        val alphaSeek = findViewById<SeekBar>(R.id.sniper_seek_alpha)
        alphaSeek.progress = PrefsHolder.sp.getInt("key_sniper_alpha", 85)
        val sizeSeek = findViewById<SeekBar>(R.id.sniper_seek_size)
        sizeSeek.progress = PrefsHolder.sp.getInt("key_sniper_scale", 200)

        // 0 marks the alpha slider and 1 the size slider.
        alphaSeek.setOnSeekBarChangeListener(SniperSeekBarListener(0))
        sizeSeek.setOnSeekBarChangeListener(SniperSeekBarListener(1))
    }

    /**
     * Layout resource that SwipeActivity inflates for this screen.
     */
    override val contentLayoutId2 = R.layout.activity_floating_crosshair
}

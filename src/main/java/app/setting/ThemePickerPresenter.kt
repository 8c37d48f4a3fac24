/*
 * Shows six round theme swatches and checks the one that matches ThemeColors.themeName. bind sets
 * the container's margins from arg1, looks up the six swatch views and routes all their clicks
 * through one shared ClickDispatcher. It then calls selectTheme. selectTheme needs bind to have
 * run first, because the swatch fields are lateinit and are assigned only there.
 */
package app.setting

import android.view.View
import android.view.ViewGroup
import app.clicks.ClickDispatcher
import app.model.Model
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.CircleCheckView
import drawable.ThemeColors

class ThemePickerPresenter : Presenter() {

    /**
     * A single dispatcher, built with this presenter and code 9, is shared by all six swatches.
     */
    val themeClickListener = ClickDispatcher(this, 9)

    lateinit var themePurple: CircleCheckView

    lateinit var themeBlue: CircleCheckView

    lateinit var themeRed: CircleCheckView

    lateinit var themeGreen: CircleCheckView

    lateinit var themeYellow: CircleCheckView

    lateinit var themeOrange: CircleCheckView

    override fun bind(listener: Model?) {
        // When arg1 is non-null it must be an Int. A null arg1, or a null model, gives a zero
        // margin.
        val paddingDp: Int = if (listener?.arg1 != null) listener.arg1 as Int else 0
        view.findViewById<View>(R.id.container).run {
            val originLp: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            originLp.leftMargin = paddingDp
            originLp.rightMargin = paddingDp
            layoutParams = originLp
        }
        themePurple = view.findViewById(R.id.theme_purple)
        themeGreen = view.findViewById(R.id.theme_green)
        themeBlue = view.findViewById(R.id.theme_blue)
        themeYellow = view.findViewById(R.id.theme_yellow)
        themeRed = view.findViewById(R.id.theme_red)
        themeOrange = view.findViewById(R.id.theme_orange)
        themePurple.setOnClickListener(themeClickListener)
        themeGreen.setOnClickListener(themeClickListener)
        themeBlue.setOnClickListener(themeClickListener)
        themeYellow.setOnClickListener(themeClickListener)
        themeRed.setOnClickListener(themeClickListener)
        themeOrange.setOnClickListener(themeClickListener)
        // The current theme is checked again on every bind.
        selectTheme(ThemeColors.themeName)
    }

    /**
     * Every swatch is cleared first, so at most one stays checked. A name outside the six cases
     * leaves none checked; for example, "theme_pink" ends with all six unchecked.
     */
    fun selectTheme(theme: String) {
        themePurple.setCheck(false)
        themeGreen.setCheck(false)
        themeBlue.setCheck(false)
        themeYellow.setCheck(false)
        themeRed.setCheck(false)
        themeOrange.setCheck(false)
        when (theme) {
            "theme_purple" -> {
                themePurple.setCheck(true)
                // Each match returns early. The last case needs no return because nothing follows
                // the when.
                return
            }
            "theme_green" -> {
                themeGreen.setCheck(true)
                return
            }
            "theme_blue" -> {
                themeBlue.setCheck(true)
                return
            }
            "theme_yellow" -> {
                themeYellow.setCheck(true)
                return
            }
            "theme_red" -> {
                themeRed.setCheck(true)
                return
            }
            "theme_orange" -> {
                themeOrange.setCheck(true)
            }
        }
    }
}

/*
 * Serves two kinds of click from one class. The constructor decides what view, primary and
 * secondary hold. Kind 0 makes a language row the selected language and restyles all rows. Kind 1
 * switches a tab layout to a new tab, restarts its fade animator and moves the ViewPager.
 */
package animation

import com.caldazo.avengers.R
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.util.TextPair
import com.caldazo.walkr.sheet.SheetLanguage
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.tab.ScrollTabLayout

/**
 * Click listener for a tab of a [ScrollTabLayout] or a language item of a [SheetLanguage].
 */
class TabClickListener : View.OnClickListener {
    /**
     * Kind is 0 for a language row and 1 for a tab, and onClick treats any value other than 0 as a
     * tab.
     */
    @kotlin.jvm.JvmField val kind: Int
    /**
     * For kind 0 this holds the ArrayList of TextPair, and for kind 1 the ViewPager; onClick casts
     * it without a check.
     */
    @kotlin.jvm.JvmField val primary: Any
    /**
     * For kind 0 this is an index into the pair list, and for kind 1 the tab position.
     */
    @kotlin.jvm.JvmField val secondary: Int
    @kotlin.jvm.JvmField val view: ViewGroup

    constructor(position: Int, range: ScrollTabLayout, cursorAnimatorHelper: ViewPager) {
        kind = 1
        secondary = position
        view = range
        primary = cursorAnimatorHelper
    }

    internal constructor(parent: SheetLanguage, superView: ArrayList<TextPair>, rowView: Int) {
        kind = 0
        view = parent
        primary = superView
        secondary = rowView
    }

    override fun onClick(v: View?) {
        val position = secondary
        val parent: ViewGroup = view
        when (kind) {
            0 -> {
                // The clicked pair's primary value is the key into viewsByCode, and the map must
                // contain that key or the !! below throws.
                val key = ((primary as ArrayList<*>)[position] as TextPair).primary
                val language = parent as SheetLanguage
                val languageViews = language.viewsByCode
                val selectedView = languageViews[key]!!
                // The code is stored before the rows are restyled, so languageCode already holds
                // the new selection when the colors change.
                language.languageCode = key
                // Reset every item, then highlight the selected one
                for (itemView in languageViews.values) {
                    val background = itemView.findViewById<ThemeRectRelativeLayout>(R.id.language_container)
                    val text = itemView.findViewById<ThemeTextView>(R.id.language_text)
                    background.colorMode = 1
                    text.colorMode = 5
                }
                val background = selectedView.findViewById<ThemeRectRelativeLayout>(R.id.language_container)
                val text = selectedView.findViewById<ThemeTextView>(R.id.language_text)
                background.colorMode = 2
                text.colorMode = 0
            }
            else -> {
                val tabLayout = parent as ScrollTabLayout
                val currentPosition = tabLayout.currentPosition
                // A click on the tab that is already current does nothing, so the fade does not
                // replay.
                if (position != currentPosition) {
                    // The old position is saved before currentPosition is overwritten, so both the
                    // previous and the new tab stay readable on the layout.
                    tabLayout.previousPosition = currentPosition
                    tabLayout.currentPosition = position
                    val fadeAnimator = tabLayout.fadeAnimator
                    // A fade that is still running is cancelled first, so start() restarts it for
                    // the new tab.
                    if (fadeAnimator.isRunning) {
                        fadeAnimator.cancel()
                    }
                    fadeAnimator.start()
                    (primary as ViewPager).currentItem = position
                }
            }
        }
    }
}

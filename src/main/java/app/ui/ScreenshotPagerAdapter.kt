/*
 * Supplies ViewPager pages that cycle without end through the upgrade model's screenshot
 * resources. Each page is a rounded, themed frame holding a rounded, center-cropped image inset by
 * 6dp. instantiateItem adds the page to the pager and returns it as its own key, which
 * isViewFromObject compares against and destroyItem removes.
 */
package app.ui

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.PagerAdapter
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.RoundImageView
import util.CollectionUtils

class ScreenshotPagerAdapter(private val activity: UpgradeActivity, private val model: UpgradeModel) : PagerAdapter() {
    // Effectively endless paging over the screenshots
    override fun getCount(): Int = Int.MAX_VALUE

    /**
     * A page matches its key because instantiateItem returns the view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val pager = container as ViewPager
        val covers = model.screenshots
        // The position wraps with modulo, so with 3 screenshots position 7 shows screenshot 1.
        val resId = covers[i % covers.size]

        with(ThemeRectRelativeLayout(activity)) {
            // Dip values are turned into pixels with the system display metrics and rounded, which
            // gives the frame a 24dp corner radius.
            setRadius(
                CollectionUtils.roundToInt(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24.0f,
                        Resources.getSystem().displayMetrics
                    )
                )
            )
            colorMode = 1
            addView(
                RoundImageView(activity, null).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The image's 18dp radius is the frame's 24dp corner less the 6dp margin.
                    setRadius(
                        CollectionUtils.roundToInt(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            18.0f,
                            Resources.getSystem().displayMetrics
                        ))
                    )
                    setImageResource(resId)

                }, RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    val margin = CollectionUtils.roundToInt(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            6.0f,
                            Resources.getSystem().displayMetrics
                        )
                    )
                    setMargins(margin, margin, margin, margin)
                })
            // The page is added here and removed in destroyItem, so both must stay paired.
            pager.addView(this)

            return this
        }
    }

    override fun destroyItem(pager: ViewGroup, position: Int, obj: Any) {
        // The key passed back here is the page view that instantiateItem returned, so the cast
        // holds and removing the view undoes that addView.
        pager.removeView(obj as View)
    }

}

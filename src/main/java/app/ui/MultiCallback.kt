package app.ui

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.caldazo.ads.AdActivity
import com.caldazo.ads.TemplateView
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * host and peer mean different things per callback: ad view and container, activity and review
 * manager, consent information and the splash activity, or sheet and its layout. Each instance serves one role; the other methods would fail
 * their casts.
 */
class MultiCallback(private val host: Any, private val peer: Any) : OnCompleteListener<ReviewInfo>, OnApplyWindowInsetsListener,
    NativeAd.OnNativeAdLoadedListener, ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val templateView = host as TemplateView
        templateView.setNativeAd(nativeAd)
        val container = peer as ViewGroup
        container.visibility = View.VISIBLE
        container.addView(templateView)
    }

    // The consent answer arrived (or failed): ads start if consent, now or from before, allows them.
    override fun onConsentInfoUpdateSuccess() {
        if ((host as ConsentInformation).canRequestAds()) (peer as AdActivity).startAds()
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        if ((host as ConsentInformation).canRequestAds()) (peer as AdActivity).startAds()
    }

    // The review flow could not start (no store here): nothing is shown and nothing recorded.
    override fun onComplete(task: Task<ReviewInfo>) {
        if (!task.isSuccessful) return
        val activity = host as FragmentActivity
        // Launching the review flow needs a live activity.
        if (activity.isDestroyed || activity.isFinishing) return
        val info = task.result
        (peer as ReviewManager).launchReviewFlow(activity, info).addOnCompleteListener(ReviewShownMarker())
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only portrait lifts the sheet above the system bars; landscape margins stay unchanged.
        if ((host as SheetBase).resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            with(peer as ThemeRectRelativeLayout) {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = systemBars.bottom + Dimens.sheetBottomMargin
                }
            }
        }
        // Insets are returned unconsumed.
        return insets
    }
}

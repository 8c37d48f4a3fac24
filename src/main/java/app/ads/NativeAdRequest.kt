/*
 * Holds the arguments of one native ad load, queued until refreshAds replays it.
 */
package app.ads

import android.view.ViewGroup
import com.google.android.gms.ads.AdListener

data class NativeAdRequest(
    var parent: ViewGroup,
    var unitId: String,
    var type: Int,
    var listener: AdListener,
)

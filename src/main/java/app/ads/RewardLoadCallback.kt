package app.ads

import adapi.LoadError
import loading.LoadCallback
import java.util.Date

/**
 * Neither outcome changes state; the time read on load is discarded.
 */
class RewardLoadCallback : LoadCallback() {
    override fun onLoaded(ad: Any) {
        Date().time
    }

    override fun onLoadFailed(error: LoadError) {
    }
}

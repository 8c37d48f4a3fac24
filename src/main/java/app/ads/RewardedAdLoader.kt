package app.ads

import adapi.LoadError
import loading.LoadCallback

/**
 * Both results are ignored; the load call just needs a callback.
 */
class RewardedAdLoader : LoadCallback() {
    override fun onLoaded(ad: Any) {
    }

    override fun onLoadFailed(error: LoadError) {
    }
}

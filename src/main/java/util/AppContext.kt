package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.caldazo.avengers.MarvelApp

/** Another name for the running application, MarvelApp, with the LiveData observe helper. */
object AppContext {
    @JvmStatic
    fun app(): MarvelApp = MarvelApp.instance()

    @JvmStatic
    fun getApp(): MarvelApp = MarvelApp.instance()

    /** Observes [liveData] for the life of [owner]; [tag] is not used. */
    @JvmStatic
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, tag: Any?, onChanged: (T) -> Unit) {
        liveData.observe(owner, Observer { onChanged(it) })
    }
}

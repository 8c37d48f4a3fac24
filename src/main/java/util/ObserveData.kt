package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes [liveData] for the life of [owner]; the same as AppContext.observe. */
fun <T> observeData(owner: LifecycleOwner, liveData: LiveData<T>, tag: Any?, onChanged: (T) -> Unit) {
    AppContext.observe(owner, liveData, tag, onChanged)
}

package app.util

import androidx.lifecycle.D_2
import androidx.lifecycle.Observer

class ObserverRegistry {
    val observers = ArrayList<Pair<D_2<Any?>, Observer<Any?>>>()

    /**
     * Every recorded pair goes to its e call before the list is emptied.
     */
    fun removeAllObservers() {
        observers.forEach { (liveData, observer) ->
            liveData.e(observer)
        }
        observers.clear()
    }
}

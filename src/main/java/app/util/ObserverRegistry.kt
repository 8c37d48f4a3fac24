package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ObserverRegistry {
    val observers = ArrayList<Pair<LiveData<Any?>, Observer<Any?>>>()

    /**
     * Every recorded observer is removed from its LiveData before the list is emptied.
     */
    fun removeAllObservers() {
        observers.forEach { (liveData, observer) ->
            liveData.removeObserver(observer)
        }
        observers.clear()
    }
}

package v3

import app.adapter.Prefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The event bus under its shrunken name, on Prefs.eventFlow: c() the bus, m registers a subscriber
 * (its onEventMainThread methods get the events of their parameter type, on the main thread), p
 * unregisters it, i (post) posts an event; getDefault is c.
 */
class c_2 {
    private val subscribers = HashMap<Any, Job>()

    fun m(subscriber: Any) {
        val methods = subscriber.javaClass.methods.filter { it.name == "onEventMainThread" && it.parameterTypes.size == 1 }
        subscribers[subscriber] = Prefs.scope.launch {
            Prefs.eventFlow.collect { event ->
                methods.filter { it.parameterTypes[0].isInstance(event) }.forEach { it.invoke(subscriber, event) }
            }
        }
    }

    fun p(subscriber: Any) {
        subscribers.remove(subscriber)?.cancel()
    }

    fun i(event: Any) {
        Prefs.scope.launch { Prefs.eventFlow.emit(event) }
    }

    fun post(event: Any) = i(event)

    companion object {
        private val bus = c_2()

        @JvmStatic
        fun c(): c_2 = bus

        @JvmStatic
        fun getDefault(): c_2 = bus
    }
}

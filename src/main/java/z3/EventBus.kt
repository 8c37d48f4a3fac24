package z3

import app.adapter.Prefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The event bus, on Prefs.eventFlow: [register] a subscriber (its onEventMainThread methods get the
 * events of their parameter type, on the main thread), [unregister] it, [post] an event.
 */
class EventBus {
    private val subscribers = HashMap<Any, Job>()

    fun register(subscriber: Any) {
        val methods = subscriber.javaClass.methods.filter { it.name == "onEventMainThread" && it.parameterTypes.size == 1 }
        subscribers[subscriber] = Prefs.scope.launch {
            Prefs.eventFlow.collect { event ->
                methods.filter { it.parameterTypes[0].isInstance(event) }.forEach { it.invoke(subscriber, event) }
            }
        }
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)?.cancel()
    }

    fun post(event: Any) {
        Prefs.scope.launch { Prefs.eventFlow.emit(event) }
    }

    companion object {
        private val bus = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = bus
    }
}

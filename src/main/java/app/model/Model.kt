package app.model

/**
 * arg1 is the only mutable slot; presenters cast it to their own bean type.
 */
data class Model(
    val type: Int,
    var arg1: Any? = null,
    var arg2: Any? = null,
    val arg3: Any? = null
) {
    /** What the row's events carry (EVENT, DATA), apart from its data. */
    private var extras: HashMap<String, Any?>? = null

    operator fun get(key: String): Any? = extras?.get(key)

    operator fun set(key: String, value: Any?) {
        (extras ?: HashMap<String, Any?>().also { extras = it })[key] = value
    }

    companion object {
        const val EVENT = "event"
        const val DATA = "data"
    }
}

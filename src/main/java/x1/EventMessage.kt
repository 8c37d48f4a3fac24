package x1

/** An event of Prefs.eventFlow with its value: "boost_complete" carries the freed RAM in bytes. */
data class EventMessage(val type: String, val data: Any? = null)

package model

/** An event of the event bus (v3.c_2), told apart by its key ("permission_request", "need_upgrade"). */
data class AnalyticsEvent(val key: String)

package model

/** An event of the event bus (z3.EventBus), told apart by its key ("permission_request", "need_upgrade"). */
data class AnalyticsEvent(val key: String)

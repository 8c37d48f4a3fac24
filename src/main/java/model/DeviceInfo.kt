package model

/** One device fact of a two-column card: its name, its value and its icon. */
data class DeviceInfo(val title: String, val value: String, val iconResId: Int)

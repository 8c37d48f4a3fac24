package battery

/** A battery reading as the mid presenters show it; percent is the charge as a fraction (0..1). */
data class BatteryInfo(
    val level: Int,
    val percent: Float,
    val temperature: Int,
    val health: Int,
    val voltage: Int,
    val capacity: Int,
    val status: Int,
)

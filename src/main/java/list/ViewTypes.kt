package list

import app.adapter.ItemIds

/** The old list API's screen row kinds, as row types of ItemAdapter. */
object ViewTypes {
    fun typeTitle() = ItemIds.TITLE
    fun typeFloatingOptions() = ItemIds.FLOATING_OPTIONS
    fun typeFloatingEntry() = ItemIds.FLOATING_ENTRY
    fun typeMemoryOverview() = ItemIds.MEMORY_MODE
    fun typeMemoryStats() = ItemIds.MEMORY_INFO
    fun typeInfoEntry() = ItemIds.CARD_WITH_FOOTER
    fun typeMemoryDevice() = ItemIds.MEMORY_DEVICE
    fun typeDivider() = ItemIds.DIVIDER
}

/*
 * Holds a fixed seven-colour ARGB palette for charts.
 */
package chart

object ChartColors {
    val palette: ArrayList<Int> = arrayListOf(
        0xFFFFCC80.toInt(),
        0xFFFF8662.toInt(),
        0xFFF70A62.toInt(),
        0xFF00EDF9.toInt(),
        0xFF2581FE.toInt(),
        0xFF67ECB4.toInt(),
        0xFFA147E0.toInt()
    )

    fun colorAt(index: Int): Int {
        // Each full pass through the palette shifts the start by one: index 9 gives (1 + 9) % 7 =
        // 3.
        return palette[(index / palette.size + index) % palette.size]
    }
}

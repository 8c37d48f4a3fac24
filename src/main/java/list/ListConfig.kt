package list

import com.caldazo.avengers.R
import com.caldazo.avengers.utils.MarvelUtil

/** The old list API's row settings. */
object ListConfig {
    /** The floating options row: the names of the windows it offers. */
    fun floatingOptions(): List<Int> = listOf(R.string.floating_cpu_usage, R.string.floating_ram_usage, R.string.floating_pfs)

    /** The gap that ends a list, in px. */
    fun bottomSpace(): Int = MarvelUtil.getSpacing()
}

package res

import com.caldazo.avengers.R

/** Attributes of FlipClockView: index 1 the clock width, index 2 the flip animation. */
object ClockStyleable {
    @JvmField
    val attrs = intArrayOf(R.attr.clock_unused0, R.attr.clock_width, R.attr.clock_animation)
}

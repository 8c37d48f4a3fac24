package com.caldazo.avengers.helper

/** The status figures of the old cool screen: a process count or a RAM percent, as a plain number. */
object SizeFormatter {

    @JvmStatic
    fun format(value: Int): String = value.toString()
}

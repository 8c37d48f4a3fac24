/*
 * Parses a file's first line as a Long, such as a sysfs frequency.
 */
package com.caldazo.avengers.manager

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

suspend fun readFrequency(name: String): Long {
    // Missing, unreadable or non-numeric content leaves 0.
    var cur = 0L
    try {
        BufferedReader(FileReader(name)).use { br ->
            cur = br.readLine()?.toLongOrNull() ?: 0L
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return cur
}

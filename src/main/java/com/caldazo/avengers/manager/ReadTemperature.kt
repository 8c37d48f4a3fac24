package com.caldazo.avengers.manager

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

suspend fun readTemperature(): Int {
    // -1000 marks "no reading"; the first sensor file with a valid value wins
    var cur = -1000
    for (path in AppManager.tempPaths) {
        try {
            BufferedReader(FileReader(path)).use { br ->
                cur = br.readLine()?.toIntOrNull() ?: -1000
            }
            // A non-numeric line resets to -1000, so the next path is tried.
            if (cur != -1000) {
                break
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // Gets -1000 when tempPaths is empty or no path gives a valid reading.
    return AppManager.adjustTemperature(cur)
}

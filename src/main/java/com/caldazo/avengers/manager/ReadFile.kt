/*
 * Reads a whole text file into one string; after an IOException it returns whatever text was read
 * before the failure.
 */
package com.caldazo.avengers.manager

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

suspend fun readFile(name: String): String {
    val sb = StringBuilder()
    try {
        BufferedReader(FileReader(name)).use { br ->
            var line: String?
            while (true) {
                line = br.readLine()
                if (line == null) break
                // Every line, including the last, gets a trailing newline.
                sb.append(line).append("\n")
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return sb.toString()
}

/*
 * Persists game package entries in the game_boost table and CPU frequency rounds in cpu_freq, all
 * through one shared DatabaseHelper. Every write is launched on a background coroutine scope, so
 * callers return at once and get no result or error back. Writes from separate calls may finish in
 * any order.
 */
package com.caldazo.avengers.manager

import android.content.ContentValues
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.DatabaseHelper
import com.caldazo.avengers.helper.FormatHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DBManager {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later writes still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val dbHelper = DatabaseHelper(MarvelApp.instance())

    fun addGameItem(packageName: String) {
        scope.launch {
            val contentValues = ContentValues()
            contentValues.put("time", FormatHelper.normalizeTime(System.currentTimeMillis()))
            contentValues.put("package", packageName)
            dbHelper.writableDatabase.insert("game_boost", null, contentValues)
        }
    }

    /**
     * Inserts rows 100 ms apart in list order, each stamped with the raw current time in
     * milliseconds.
     */
    fun addGameItem(packageNames: List<String>) {
        scope.launch {
            for (packageName in packageNames) {
                val contentValues = ContentValues()
                contentValues.put("time", System.currentTimeMillis())
                contentValues.put("package", packageName)
                dbHelper.writableDatabase.insert("game_boost", null, contentValues)
                delay(100)
            }
        }
    }

    /** The CPU frequency history (cpu_freq). */
    fun getDao(): CpuFreqDao = CpuFreqDao(dbHelper)

    /** Records one round of per-core frequencies in the background. */
    fun addCpuFreq(freqs: List<Long>) {
        // A failed write loses this round only.
        scope.launch { runCatching { getDao().insert(freqs) } }
    }

    /**
     * Deletes every game_boost row for this package, including duplicates.
     */
    fun removeGameItem(packageName: String) {
        scope.launch {
            dbHelper.writableDatabase.delete("game_boost", "package=?", arrayOf(packageName))
        }
    }
}

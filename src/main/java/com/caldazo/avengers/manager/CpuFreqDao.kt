package com.caldazo.avengers.manager

import android.content.ContentValues
import com.caldazo.avengers.helper.DatabaseHelper

/** One round of the CPU loop: each core's current frequency in kHz. */
class CpuFreqData(val time: Long, val freqs: IntArray)

/**
 * The cpu_freq table: the last HISTORY rows of per-core frequencies that the 2 s loop records.
 */
class CpuFreqDao(private val dbHelper: DatabaseHelper) {

    fun insert(freqs: List<Long>) {
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        values.put("time", System.currentTimeMillis())
        values.put("freqs", freqs.joinToString(","))
        val id = db.insert("cpu_freq", null, values)
        db.delete("cpu_freq", "_id<=?", arrayOf((id - HISTORY).toString()))
    }

    /** Newest first. */
    fun getAll(): List<CpuFreqData> {
        val list = ArrayList<CpuFreqData>()
        dbHelper.readableDatabase.rawQuery("SELECT time, freqs FROM cpu_freq ORDER BY _id DESC LIMIT ?", arrayOf(HISTORY.toString())).use {
            while (it.moveToNext()) {
                val freqs = it.getString(1).split(',').mapNotNull { s -> s.toLongOrNull()?.toInt() }
                list.add(CpuFreqData(it.getLong(0), freqs.toIntArray()))
            }
        }
        return list
    }

    companion object {
        const val HISTORY = 40
    }
}

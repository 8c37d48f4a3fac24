package com.caldazo.avengers.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app database: game_boost holds one row per boost of a game (many rows per package).
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS game_boost (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, package TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS cpu_freq (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, freqs TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        const val DB_NAME = "marvel.db"
        const val DB_VERSION = 2
    }
}

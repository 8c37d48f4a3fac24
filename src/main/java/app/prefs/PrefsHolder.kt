package app.prefs

import android.content.SharedPreferences
import app.adapter.Prefs

/**
 * The app's preferences ("com.caldazo.marvel"): MarvelApp.attachBaseContext sets [sp].
 */
object PrefsHolder {
    @JvmStatic
    lateinit var sp: SharedPreferences

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    @JvmStatic
    fun getInt(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)

    /** The packages in the game list, KEY_GAME_ADD. */
    @JvmStatic
    fun getGameList(): List<String> = Prefs.getGameList()

    @JvmStatic
    fun saveGameList(games: List<String>) = sp.edit().putString("KEY_GAME_ADD", games.joinToString(",")).apply()
}

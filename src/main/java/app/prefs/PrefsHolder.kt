package app.prefs

import android.content.SharedPreferences
import app.adapter.Prefs

/**
 * The app's preferences ("com.caldazo.marvel"): MarvelApp.attachBaseContext sets [sp], the
 * callers read it as [a_3]. Code reaches it as kotlin.reflect.v_2, an alias: Robolectric loads
 * no class of a kotlin.* package into its sandbox, so the holder itself lives here.
 */
object PrefsHolder {
    @JvmStatic
    lateinit var sp: SharedPreferences

    @JvmStatic
    val a_3: SharedPreferences
        get() = sp

    @JvmStatic
    fun k(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    @JvmStatic
    fun l(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)

    /** The packages in the game list, KEY_GAME_ADD. */
    @JvmStatic
    fun p(): List<String> = Prefs.getGameList()

    @JvmStatic
    fun u(games: List<String>) = sp.edit().putString("KEY_GAME_ADD", games.joinToString(",")).apply()
}

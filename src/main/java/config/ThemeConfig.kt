package config

import app.util.LocaleHelper
import drawable.ThemeColors
import app.prefs.PrefsHolder

/**
 * The theme set-up of this build. Creating it also decides whether the bundled font
 * (fonts/marvel.ttf, Latin letters only) may be used: ThemeColors.nightCache.
 */
open class ThemeConfig {

    init {
        ThemeColors.nightCache = load()
    }

    /** The theme choice this build offers: 0, the full set of theme colours with day and night. */
    open fun themeOption(): Int = 0

    companion object {
        /** Languages written in other scripts than Latin: the bundled font has no glyphs for them. */
        private val NON_LATIN = setOf("ru", "uk", "bg", "zh", "ja", "ko", "ar", "fa", "he", "iw", "hi", "th", "el")

        /**
         * True when the language chosen in the settings (or the system's) is written in Latin
         * letters, so the bundled font may be used.
         */
        @JvmStatic
        fun load(): Boolean {
            var language = PrefsHolder.sp.getString("KEY_PREFERENCE_LANGUAGE", "system_language") ?: ""
            if (language.isEmpty() || language.equals("system_language", ignoreCase = true)) {
                language = LocaleHelper.language
            }
            return language.split("-", "_")[0].lowercase() !in NON_LATIN
        }
    }
}

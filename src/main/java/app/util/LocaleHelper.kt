/*
 * Stores the device's starting language tag and the locale most recently applied, and rewrites a
 * Context's configuration for a chosen language. The tag is built once, on first access to the
 * object; applyLanguage falls back to it and overwrites locale.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleHelper {
    val language: String
    var locale: Locale

    init {
        val current = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault().get(0)
        }

        var language = current.language
        // A locale with no country gives just the language code as the tag.
        if (current.country.isNotEmpty()) {
            language += "-" + current.country
        }

        this.language = language

        val locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault().get(0)
        }
        locale.displayLanguage
        locale.displayCountry
        this.locale = Locale.getDefault()
    }

    fun applyLanguage(context: Context, language: String): Context {
        @Suppress("NAME_SHADOWING")
        val language = if (language.isEmpty() || language.equals("system_language", ignoreCase = true)) {
            this.language
        } else {
            language
        }
        // 'zh', or 'zh-CN'
        val split = language.split("-")
            .reversed()
            .dropWhile { it.isEmpty() }
            .reversed()
            .toTypedArray()
        // Trailing empty pieces are dropped first, so 'en-' becomes the single piece 'en' with no
        // country; any third piece is ignored.
        locale = if (split.size == 1) Locale(split[0]) else Locale(split[0], split[1])

        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)

        // From N onward the returned Context carries the new config; on older versions the
        // original context is returned and depends on the updateConfiguration call below.
        val newContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(config)
        } else {
            context
        }

        resources.updateConfiguration(config, resources.displayMetrics)

        return newContext
    }
}

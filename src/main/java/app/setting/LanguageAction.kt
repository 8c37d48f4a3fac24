/*
 * Handles the language row in two steps chosen by index. Index 0 opens a language sheet showing
 * the current language, and the sheet reports the chosen code to a second instance with index 1.
 * That second step saves a changed language, applies it to the application, reloads the theme
 * night cache and relaunches the app.
 */
package app.setting

import android.app.Application
import android.content.Intent
import android.view.View
import app.adapter.AdHelper
import config.ThemeConfig
import app.ui.AppSettings
import app.util.LocaleHelper
import com.caldazo.walkr.sheet.SheetLanguage
import drawable.ThemeColors
import app.prefs.PrefsHolder

class LanguageAction(private val item: SettingItem2, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                value as View
                SheetLanguage(
                    item.pContext.context(),
                    AppSettings.language,
                    LanguageAction(item, 1)
                ).show(item.pContext.activity())
            }
            else -> {
                val lang = value as String
                // Choosing the language that is already set does nothing, so no restart happens.
                if (AppSettings.language != lang) {
                    AdHelper.putStringPref(
                        PrefsHolder.sp, "KEY_PREFERENCE_LANGUAGE", lang
                    )
                    LocaleHelper.applyLanguage(
                        item.pContext.rootView.context.applicationContext as Application,
                        lang
                    )
                    // The theme config has to be initialized before its cache is replaced
                    ThemeColors.config
                    val nightCache = ThemeConfig.load()
                    ThemeColors.setNightCache(nightCache)
                    val restartApp = item.pContext.activity()
                    val intent =
                        restartApp.packageManager.getLaunchIntentForPackage(restartApp.packageName)
                    if (intent != null) {
                        // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task and
                        // clears the current one. If the package has no launch intent, the
                        // language is still saved and applied, but there is no restart.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        restartApp.startActivity(intent)
                    }
                }
            }
        }
    }

}

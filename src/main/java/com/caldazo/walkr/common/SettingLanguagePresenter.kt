/*
 * Shows the language row and opens a language sheet that starts from the saved language. Choosing
 * a different language saves it, updates the app locale and notifies ThemeManager, then recreates
 * the activity.
 */
package com.caldazo.walkr.common

import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.sheet.SheetLanguage
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppRecreator
import com.caldazo.walkr.util.LocaleUtil
import model.ListItem
import walkr.R

class SettingLanguagePresenter : Presenter() {

    override fun bind(item: ListItem?) {
        root().findViewById<ThemeIcon>(R.id.setting_icon).setImageResId(R.drawable.icon_language)
        root().findViewById<ThemeTextView>(R.id.setting_title).setText(R.string.setting_language_title)
        root().findViewById<ThemeTextView>(R.id.setting_content).setText(R.string.setting_language_content)
        root().setOnClickListener {
            SheetLanguage(
                host().context(),
                AppSettings.getLanguage()
            ) { languageKey ->
                if (languageKey != AppSettings.getLanguage()) {
                    AppSettings.setLanguage(languageKey)
                    LocaleUtil.updateLocale(host().appContext(), languageKey)
                    ThemeManager.notifyLanguageChanged()
                    // The activity is recreated last, after the setting and locale are updated.
                    AppRecreator.recreate(host().activity())
                }
            }.show(host().activity())
        }
    }
}

/*
 * Binds one of six fixed settings rows chosen by kind2, always through kind 0 of the base row.
 * Each branch overwrites the bean's icon, title and content, and kinds 0 to 4 also set a click
 * handler. All of this happens before super.bind, because the base bind reads these fields to fill
 * the views and to choose between chevron and switch. The bean is changed in place, so the object
 * the model carries keeps these values.
 */
package app.setting

import android.content.pm.PackageManager
import app.alert.AlertAction
import app.model.Model

class SettingItem2(private val kind2: Int) : BaseSettingItem(0) {
    override fun bind(model: Model?) {
        when (kind2) {
            0 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_privacy
                bean.title = pContext.getString(R.string.setting_privacy_policy)
                bean.content = pContext.getString(R.string.setting_privacy_policy_desc)
                bean.click = AlertAction(this, 2)
                super.bind(model)
            }
            1 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_language
                bean.title = pContext.getString(R.string.language_translate)
                bean.content = pContext.getString(R.string.language_translate_desc)
                bean.click = LanguageAction(this, 0)
                super.bind(model)
            }
            2 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_theme
                bean.title = pContext.getString(R.string.theme_style)
                bean.content = pContext.getString(R.string.theme_style_desc)
                bean.click = ClickActionFunction(this, 0, bean)
                super.bind(model)
            }
            3 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_share
                bean.title = pContext.getString(R.string.main_share_app)
                bean.content = pContext.getString(R.string.main_share_app_desc)
                bean.click = AlertAction(this, 4)
                super.bind(model)
            }
            4 -> {
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_menu_about
                bean.title = pContext.getString(R.string.main_about)
                bean.content = pContext.getString(R.string.main_about_desc)
                bean.click = ClickActionFunction(bean, this)
                super.bind(model)
            }
            else -> {
                // Any kind2 other than 0 to 4 shows the version row. It sets no click handler, so
                // the row is clickable only if the bean already carried one.
                val bean = model?.arg1 as SettingItemBean
                bean.icon = R.drawable.ic_pre_setting
                bean.title = pContext.getString(R.string.setting_preference)
                val version = pContext.getString(R.string.setting_version)
                val context = view.context
                // Starts empty, so a failed package lookup or a null versionName leaves the
                // content as only the version label.
                var versionName = ""
                try {
                    val name = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    if (name != null) {
                        versionName = name
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                bean.content = version + versionName
                super.bind(model)
            }
        }
    }
}

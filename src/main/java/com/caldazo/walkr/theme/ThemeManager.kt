package com.caldazo.walkr.theme

import com.caldazo.walkr.R
import drawable.ThemeAware
import drawable.ThemeColors

/** The old theme holder, over ThemeColors: the window theme of day or night mode, its colours and the app context. */
object ThemeManager {

    /** An old theme widget: ThemeColors.reloadTheme tells it day or night, then the theme colour's name. */
    interface ThemeListener : ThemeAware {
        fun onColorChanged(color: String)
    }

    @JvmStatic
    fun getInstance(): ThemeManager = this

    @JvmStatic
    fun instance(): ThemeManager = this

    fun themeColor() = ThemeColors.themeColor

    fun getContext() = ThemeColors.appContext

    fun getBackgroundColor() = ThemeColors.backgroundColor

    fun getThemeId(): Int =
        if (ThemeColors.nightMode) R.style.Theme_AppCompat_NoActionBar else R.style.Theme_AppCompat_Light_NoActionBar

    fun addListener(listener: ThemeListener) = ThemeColors.addThemeListener(listener)

    fun getPrimaryColor(): Int = ThemeColors.themeColor

    fun getSecondaryColor(): Int = ThemeColors.themeColorDark
}

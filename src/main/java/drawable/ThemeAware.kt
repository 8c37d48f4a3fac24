package drawable

/**
 * A view or screen that recolours itself when ThemeColors reloads the theme (day/night or theme
 * colour); registered weakly with ThemeColors.addThemeListener.
 */
interface ThemeAware {
    fun onThemeChanged(night: Boolean)
}

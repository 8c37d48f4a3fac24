package app.setting

/**
 * A cross-promotion entry (MeowItemPresenter, SheetMeow): icon and secondaryIcon are drawables,
 * title and subtitle strings, and positiveText the store package that the sheet opens.
 */
data class SettingItem(
    val icon: Int,
    val secondaryIcon: Int,
    val title: Int,
    val subtitle: Int,
    val positiveText: String
) {
    /** The subtitle, the name MeowItemPresenter reads. */
    val content: Int get() = subtitle
}

/** MeowItemPresenter's name for a SettingItem. */
typealias MeowItem = SettingItem

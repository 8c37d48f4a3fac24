package format

/**
 * Set when the user picks another day/night mode, so screens that format dates and colours once
 * know that the theme changed since.
 */
object DateFormatter {
    @JvmField
    var themeChanged = false
}

package app.floating

/** Colours of a floating window: main panel, dimmed background, text. */
data class ColorScheme(val mainColor: Int, val dimColor: Int, val textColor: Int)

/*
 * Holds the app-wide theme state. applyTheme derives the palette fields from a theme name and a
 * night flag. getThemeColor and getAccentColor map colorMode codes onto those fields. reloadTheme
 * reads the saved theme, applies it and then notifies listeners that are held weakly. config and
 * context are lateinit and must be set before the theme is reloaded or applied and before fonts or
 * the context are used. Until applyTheme runs, every color field is 0.
 */
package drawable

import android.graphics.Color
import android.graphics.Typeface
import app.ui.AppSettings
import chart.ChartColors
import com.caldazo.avengers.MarvelApp
import app.prefs.PrefsHolder
import config.ThemeConfig
import com.caldazo.walkr.theme.ThemeManager
import math.MathUtil
import android.content.Context
import java.lang.ref.WeakReference

object ThemeColors {

    /**
     * This flag is set only by applyTheme, and pickColor returns fixedNightColor only while it is
     * true.
     */
    @JvmField var nightMode: Boolean = false

    /**
     * Listeners are held weakly, so they can be collected without being removed; cleared entries
     * stay in the list and reloadTheme skips them.
     */
    @JvmField val listeners = ArrayList<WeakReference<ThemeAware>>()
    @JvmField val typefaceCache = HashMap<String, Typeface>()

    fun addThemeListener(listener: ThemeAware) {
        // Adding the same listener twice means it is notified twice.
        listeners.add(WeakReference<ThemeAware>(listener))
    }

    // -1024 marks an unset fixed color
    @JvmStatic
    fun pickColor(fixedColor: Int, fixedNightColor: Int, colorMode: Int, pieIndex: Int): Int {
        // In night mode a set fixedNightColor wins even when fixedColor is also set; otherwise a
        // fixedColor of -1024 falls through to getThemeColor.
        if (nightMode && fixedNightColor != -1024) {
            return fixedNightColor
        } else if (fixedColor == -1024) {
            return getThemeColor(colorMode, pieIndex)
        }
        return fixedColor
    }

    @JvmField var cardColor: Int = 0

    @JvmField var textColorPrimary: Int = 0

    @JvmField var textColorSecondary: Int = 0

    @JvmField var dividerColor: Int = 0

    lateinit var config: ThemeConfig

    @get:JvmName("app")
    lateinit var context: MarvelApp

    /**
     * This throws if context has not been assigned yet.
     */
    @JvmStatic
    fun getContext(): Context = context

    /** True when the bundled font may be used (see ThemeConfig.load). */
    @JvmField var nightCache: Boolean = true

    @JvmStatic
    fun setNightCache(value: Boolean) {
        nightCache = value
    }

    /** The theme option of the build's ThemeConfig. */
    @JvmField var themeOption: Int = 0

    /** The theme name, e.g. "theme_green". */
    var theme: String
        get() = themeName
        set(value) {
            // Only themeName is written here, so the palette keeps its old values until applyTheme
            // runs.
            themeName = value
        }

    val appContext: Context
        get() = context

    /**
     * Codes map as follows: 1 card, 2 theme, 3 theme at 30% alpha, 4 dark theme, 5 and 6 primary
     * and secondary text, 7 divider, 8 primary text at 30% alpha, 9 chart color, 10 chart color at
     * 30% alpha. Code 0 and any other code give backgroundColor.
     */
    @JvmStatic
    fun getThemeColor(colorMode: Int, pieIndex: Int): Int = when (colorMode) {
        2 -> themeColor
        3 -> themeColorAlpha
        4 -> themeColorDark
        5 -> textColorPrimary
        6 -> textColorSecondary
        1 -> cardColor
        7 -> dividerColor
        9 -> ChartColors.colorAt(pieIndex)
        10 -> {
            (ChartColors.colorAt(pieIndex) and 0x00FFFFFF) + (MathUtil.roundFloat(255 * 0.3f).toInt() shl 24)
        }
        8 -> {
            (textColorPrimary and 0x00FFFFFF) + (MathUtil.roundFloat(255 * 0.3f).toInt() shl 24)
        }
        else -> backgroundColor
    }

    /**
     * Pairs the same codes with other fields. For example, mode 1 gives themeColor, modes 5 and 6
     * swap the two text colors, and any unlisted code gives themeColorDark.
     */
    @JvmStatic
    fun getAccentColor(colorMode: Int, pieIndex: Int): Int = when (colorMode) {
        0 -> cardColor
        2 -> themeColorDark
        3 -> themeColor
        4 -> themeColor
        5 -> textColorSecondary
        6 -> textColorPrimary
        1 -> themeColor
        8 -> textColorPrimary
        10 -> ChartColors.colorAt(pieIndex)
        9 -> ChartColors.colorAt(pieIndex)
        else -> themeColorDark
    }

    fun getTypeface(name: String): Typeface {
        // The first call for a name loads the font from assets through appContext and caches it,
        // and later calls return the cached instance.
        var typeface = typefaceCache[name]
        if (typeface == null) {
            typeface = Typeface.createFromAsset(appContext.assets, name)
            typefaceCache[name] = typeface
        }
        return typeface
    }

    @JvmField
    var themeColorAlpha = 0
    @JvmField
    var backgroundColor: Int = 0

    fun reloadTheme() {
        config // throws if the config has not been set
        val nightMode = AppSettings.isNightMode()
        // A missing key yields theme_green. A null result is replaced through ?:, and that name,
        // like any unknown one, gets applyTheme's default color.
        val themeName = PrefsHolder.sp.getString("KEY_THEME", "theme_green") ?: ""

        // The palette is applied before the listeners run, so they read the new colors.
        applyTheme(themeName, nightMode)

        // Every live listener gets onThemeChanged first. A second pass then calls onColorChanged
        // only on those that also implement ThemeManager.ThemeListener.
        listeners.forEach {
            it.get()?.onThemeChanged(nightMode)
        }
        listeners.forEach { (it.get() as? ThemeManager.ThemeListener)?.onColorChanged(themeName) }
    }

    @JvmField
    var themeName = ""

    fun applyTheme(themeName: String, nightMode: Boolean) {

        this.nightMode = nightMode
        this.themeName = themeName
        config // throws if the config has not been set

        // Any unlisted name, theme_green included, takes the else color.
        themeColor = when (themeName) {
            "theme_blue" -> -0xda7e02
            "theme_red" -> -0x8f59e
            "theme_orange" -> -0x799e
            "theme_yellow" -> -0x3380
            "theme_purple" -> -0x157f24
            else -> -0xcc4680
        }
        themeColorAlpha = ((MathUtil.roundFloat(255 * 0.3f).toInt() shl 24) + (themeColor and 0x00FFFFFF))
        // Each RGB channel is scaled by 0.85 and alpha is kept, so a channel of 200 becomes 170.
        themeColorDark = Color.argb(Color.alpha(themeColor),
                MathUtil.roundFloat(0.85f * Color.red(themeColor)).toInt(),
                MathUtil.roundFloat(0.85f * Color.green(themeColor)).toInt(),
                MathUtil.roundFloat(0.85f * Color.blue(themeColor)).toInt())
        backgroundColor = if (nightMode) 0xff202124.toInt() else 0xffffffff.toInt()
        cardColor = if (nightMode) 0xff131416.toInt() else 0xfff2f5f9.toInt()
        textColorPrimary = if (nightMode) 0xffcccccc.toInt() else 0xff3c424a.toInt()
        textColorSecondary = if (nightMode) 0xff888888.toInt() else 0xff60707a.toInt()
        dividerColor = if (nightMode) 0xff444444.toInt() else 0xffbcc2ca.toInt()
        // The shadow color is the same in night and day modes.
        shadowColor = 0x0a000000
    }

    @JvmField
    var themeColor: Int = 0

    @JvmField
    var themeColorDark: Int = 0

    @JvmField
    var shadowColor: Int = 0
}

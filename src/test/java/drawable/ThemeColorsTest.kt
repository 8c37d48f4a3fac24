/*
 * Checks how ThemeColors reacts to preference changes. reloadTheme reads night mode and the theme
 * name from PrefsHolder.sp, recolours registered theme views, and tells both ThemeAware listeners
 * and ThemeManager's listeners.
 */
package drawable

import android.app.Application
import android.content.Context
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import config.ThemeConfig
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeColorsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Every test starts from the same state: a fresh ThemeConfig, day mode and theme_green
     * applied, on the preference file that PrefsHolder reads.
     */
    @Before
    fun setUp() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        ThemeColors.config = ThemeConfig()
        // the bundled font is not loaded here (no MarvelApp to load it from)
        ThemeColors.nightCache = false
        ThemeColors.applyTheme("theme_green", false)
    }

    @Test
    fun nightModeSwitchRecoloursRegisteredViews() {
        // A ThemeTextView takes the current primary text colour when it is built, so the day
        // colour is read before night mode is switched on.
        val text = ThemeTextView(context, null)
        val dayColor = ThemeColors.textColorPrimary
        assertEquals(dayColor, text.currentTextColor)

        var told: Boolean? = null
        val listener = object : ThemeAware {
            override fun onThemeChanged(night: Boolean) {
                told = night
            }
        }
        ThemeColors.addThemeListener(listener)

        // commit() writes synchronously, so reloadTheme sees the new value.
        PrefsHolder.sp.edit().putBoolean("KEY_NIGHT_MODE", true).commit()
        ThemeColors.reloadTheme()

        assertEquals(true, told)
        assertTrue(ThemeColors.nightMode)
        assertTrue(dayColor != ThemeColors.textColorPrimary)
        // The view is not touched after night mode is set, so its new colour can only come from
        // ThemeColors pushing it.
        assertEquals(ThemeColors.textColorPrimary, text.currentTextColor)
    }

    @Test
    fun themeNamePicksTheThemeColour() {
        var told: String? = null
        // A ThemeManager listener receives the theme name through onColorChanged, not a colour
        // value.
        val oldWidget = object : ThemeManager.ThemeListener {
            override fun onThemeChanged(night: Boolean) {}
            override fun onColorChanged(color: String) {
                told = color
            }
        }
        ThemeManager.getInstance().addListener(oldWidget)
        PrefsHolder.sp.edit().putString("KEY_THEME", "theme_blue").commit()
        ThemeColors.reloadTheme()
        assertEquals("theme_blue", ThemeColors.themeName)
        assertEquals("theme_blue", told)
        assertEquals(-0xda7e02, ThemeColors.themeColor)
        // 30% alpha of the same colour
        assertEquals(0x4d, ThemeColors.themeColorAlpha ushr 24)
    }
}

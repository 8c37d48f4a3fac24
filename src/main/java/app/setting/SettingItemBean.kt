/*
 * Holds what a settings row shows and does. The base row shows a chevron when click is set, or
 * otherwise a switch when check is set.
 */
package app.setting

import android.view.View
import com.caldazo.walkr.theme.ThemeSwitch
import java.io.Serializable

data class SettingItemBean(
    var icon: Int = -1,
    var title: String = "",
    var content: String = "",
    val margin: Int = 0,
    val divider: Boolean = true,
    val isVip: Boolean = false,
    var click: ((View) -> Unit)? = null,
    val isChecked: Boolean = false,
    val check: ((ThemeSwitch, Boolean) -> Unit)? = null,
    val arg1: Serializable? = null,
    val arg2: Any? = null,
    val arg3: Any? = null
)

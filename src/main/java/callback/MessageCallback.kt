package callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.walkr.theme.ThemeSwitch
import dialog.InputListener
import dialog.MessageDialogFragment
import app.prefs.PrefsHolder

/**
 * Buttons of the floating pages' permission dialogs. Kind 4: confirm opens the system screen that
 * grants this app the overlay permission. Kind 11: confirm opens the one that lets it modify
 * system settings. Kind 8 (extra = the window switch of the assistant page): confirm stores
 * key_accessibility_accept, opens the accessibility settings and turns the window on.
 */
class MessageCallback(
    val activity: Activity,
    val kind: Int,
    val dialog: MessageDialogFragment,
    val extra: Any? = null,
) : InputListener {
    override fun onConfirm() {
        when (kind) {
            8 -> {
                PrefsHolder.sp.edit().putBoolean("key_accessibility_accept", true).apply()
                runCatching {
                    activity.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
                }
                val windowSwitch = extra as ThemeSwitch
                windowSwitch.isChecked = true
                (activity as FloatingAssistantActivity).needsAccessibility()
                windowSwitch.isChecked = true
            }
            else -> {
                val intent = Intent(
                    if (kind == 11) Settings.ACTION_MANAGE_WRITE_SETTINGS else Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName),
                )
                runCatching { activity.startActivity(intent) }
            }
        }
    }

    override fun onCancel() {
    }
}

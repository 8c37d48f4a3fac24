package runnable

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.InputListener
import dialog.MessageDialogFragment

/**
 * The positive button of the "permission required" dialog opens the system page where the user
 * lets this app modify system settings (ACTION_MANAGE_WRITE_SETTINGS). kind 11 is the only one
 * the code passes.
 */
class WriteSettingsCallback(
    private val activity: Activity,
    private val kind: Int,
    private val dialog: MessageDialogFragment
) : InputListener {

    override fun onConfirm() {
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:" + activity.packageName)
        )
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCancel() {}
}

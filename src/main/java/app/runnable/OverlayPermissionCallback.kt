package app.runnable

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.InputListener
import dialog.MessageDialogFragment

/**
 * The positive button of the overlay dialog opens the system page where the user lets this app
 * draw over other apps (ACTION_MANAGE_OVERLAY_PERMISSION). kind 4 is the only one the code passes.
 */
class OverlayPermissionCallback(
    private val activity: Activity,
    private val kind: Int,
    private val dialog: MessageDialogFragment
) : InputListener {

    override fun onConfirm() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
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

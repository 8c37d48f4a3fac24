package runnable

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import dialog.InputListener
import dialog.MessageDialogFragment

/**
 * The positive button of the usage-access dialog opens the system list of apps with usage access
 * (ACTION_USAGE_ACCESS_SETTINGS). kind 12 is the only one the code passes.
 */
class DialogRunnable(
    private val activity: Activity,
    private val kind: Int,
    private val dialog: MessageDialogFragment
) : InputListener {

    override fun onConfirm() {
        try {
            activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCancel() {}
}

/*
 * Runs a settings row's action by kind, using the row's view for its context. Kind 2 opens the
 * privacy policy page, 3 shows or hides the VIP badge from the value it receives, and every other
 * kind shares the store link through a chooser.
 */
package app.alert

import android.content.Intent
import android.net.Uri
import android.view.View
import app.setting.BaseSettingItem
import com.caldazo.avengers.R

/**
 * Settings rows' actions; kind picks the job:
 * 2 privacy policy (opens its page), 3 the VIP badge follows AppSettings.stateFlow (hidden once
 * unlocked), 4 share the app's store link.
 */
class AlertAction(private val item: BaseSettingItem, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val context = item.view.context
        when (kind) {
            // A failed start, such as no app able to open the page, is caught, so the tap does
            // nothing.
            2 -> try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url)))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Exception) {
            }
            // Only a value of exactly true hides the badge; false, null or anything else shows it.
            3 -> item.view.findViewById<View>(R.id.vip).visibility =
                if (value == true) View.GONE else View.VISIBLE
            else -> {
                val text = context.getString(R.string.share_app_text) +
                        " https://play.google.com/store/apps/details?id=" + context.packageName
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(
                    Intent.createChooser(intent, context.getString(R.string.main_share_app))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}

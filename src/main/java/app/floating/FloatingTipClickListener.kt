/*
 * Opens one of three system settings screens on click, chosen by the type passed in: 0 opens the
 * battery-optimization list, 1 the power-usage summary, and any other value this app's details
 * page.
 */
package app.floating

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.caldazo.avengers.floating.FloatingTipActivity

class FloatingTipClickListener(
    private val activity: FloatingTipActivity,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val intent = Intent()
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                activity.startActivity(intent)
            }
            1 -> {
                val intent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                // CLEAR_TASK only takes effect together with NEW_TASK, so the power-usage screen
                // starts in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            else -> {
                // Launched from the clicked view's context, while the package URI still names the
                // activity's package.
                v.context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.packageName),
                    ),
                )
            }
        }
    }
}

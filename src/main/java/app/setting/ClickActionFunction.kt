/*
 * Implements a one-argument callback whose behaviour is chosen by kind, with extra and target cast
 * to a different type in each branch. Kind 0 opens a link held in the bean's arg1, and kind 1
 * either starts the upgrade screen or shows a message dialog. Any other kind stores an opacity
 * value for a floating window and restyles that window. Only this last branch reads the callback's
 * argument.
 */
package app.setting

import com.caldazo.avengers.R
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.adapter.Prefs
import app.floating.FloatingStyler
import com.caldazo.avengers.floating.activity.FloatingBaseActivity
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import settings.SettingDialogCallbacks
import dialog.MessageDialogFragment
import app.prefs.PrefsHolder

class ClickActionFunction(
    val extra: Any,
    val kind: Int, val target: Any,
) : (Any?) -> Unit {

    /**
     * The item (second parameter) becomes extra and the bean becomes target, which matches the
     * casts in the kind 1 branch.
     */
    constructor(presenter2: SettingItemBean, it: SettingItem2) : this(it, 1, presenter2)

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val context = (this.extra as SettingItem2).pContext.context()
                val uri = Uri.parse((this.target as SettingItemBean).arg1 as String)
                try {
                    // Any failure to start the activity, such as no app able to handle the URI, is
                    // caught and dropped, so the click then does nothing.
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                } catch (ignored: Exception) {
                }
            }
            1 -> {
                // Opens the upgrade page, or shows a message dialog for a text value
                val item = this.target as SettingItemBean
                val value = item.arg1
                val presenter = this.extra as SettingItem2
                // A value that is neither an UpgradeModel nor a String leaves the click with no
                // effect.
                if (value is UpgradeModel) {
                    val intent = Intent(presenter.pContext.context(), UpgradeActivity::class.java)
                    intent.putExtra("upgrade_model", item.arg1 as UpgradeModel)
                    presenter.pContext.context().startActivity(intent)
                } else if (value is String) {
                    // The default about text is replaced only when arg2 holds a String; any other
                    // arg2, null included, keeps the default.
                    var message = presenter.pContext.getString(R.string.about_message)
                    val custom = item.arg2
                    if (custom is String) {
                        message = custom
                    }
                    val dialog = MessageDialogFragment(content = message)
                    dialog.callbacks = SettingDialogCallbacks(presenter, 1, item, dialog)
                    dialog.show(presenter.pContext.activity())
                }
            }
            else -> {
                // The argument must be an Int here. For example, 40 is stored under the activity's
                // pref key plus "_alpha" and shown as "40%".
                val alpha = data as Int
                val key = Prefs.scope
                val key2 = (extra as FloatingBaseActivity)
                val key3 = key2.getPrefKey() + "_alpha"
                val edit = PrefsHolder.sp.edit()
                edit.putInt(key3, alpha)
                edit.apply()
                (target as TextView).setText(alpha.toString() + "%")
                // This is called after apply(), which updates the in-memory preferences at once,
                // so a read of the new key from here sees the new value.
                FloatingStyler.applyColorByKey(key2.getPrefKey())
            }
        }
    }
}

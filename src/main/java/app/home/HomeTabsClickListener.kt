package app.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.setting.SettingActivity

/**
 * The two buttons of the home tabs, picked by [kind]: 0 (tabs_btn_float) opens the floating
 * window list, FloatingActivity; 1 (tabs_btn_home) opens the app's settings, SettingActivity.
 */
class HomeTabsClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        when (kind) {
            0 -> context.startActivity(Intent(context, FloatingActivity::class.java))
            else -> context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}

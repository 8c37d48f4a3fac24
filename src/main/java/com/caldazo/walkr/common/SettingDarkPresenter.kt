/*
 * Shows the dark-mode row on the settings list and opens a three-option dialog when the row is
 * tapped. The dialog's options are off, on and follow-system. bind stores the upgrade flag that
 * both shows the badge and blocks every radio change. The dialog callback builds darkRadioGroup
 * before any radio can be clicked. The radio listener then saves the choice, moves the selection
 * and tells ThemeManager.
 */
package com.caldazo.walkr.common

import android.os.Build
import android.view.View
import com.caldazo.walkr.dialog.DialogCustom
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RadioGroupManager
import com.caldazo.walkr.view.RadioView
import com.caldazo.walkr.view.RippleAnimation
import model.AnalyticsEvent
import model.ListItem
import walkr.R

class SettingDarkPresenter : Presenter() {

    private lateinit var darkRadioGroup: RadioGroupManager
    private var needUpgrade = false

    override fun bind(item: ListItem?) {
        // The item's data is read as the Boolean upgrade flag, and bind keeps it for the radio
        // listener.
        needUpgrade = item?.data as Boolean
        root().findViewById<ThemeIcon>(R.id.setting_icon).setImageResId(R.drawable.icon_dark)
        root().findViewById<ThemeTextView>(R.id.setting_title).setText(R.string.setting_dark_title)
        root().findViewById<ThemeTextView>(R.id.setting_content).setText(R.string.setting_dark_content)
        root().setOnClickListener(chooseDarkListener)
        root().findViewById<View>(R.id.setting_badge).visibility = if (needUpgrade) View.VISIBLE else View.GONE
    }

    private val chooseDarkListener = View.OnClickListener {
        // The callback runs with the inflated dialog, so darkRadioGroup is created fresh each time
        // the dialog opens, before its radios can fire.
        val chooseDialog = DialogCustom(R.layout.dialog_dark_mode, false, false) { dialog ->
            val radioBlack = dialog.findViewById<RadioView>(R.id.dark_off)
            val radioAMOLED = dialog.findViewById<RadioView>(R.id.dark_on)
            val radioSystem = dialog.findViewById<RadioView>(R.id.dark_system)
            radioBlack.setOnClickListener(radioClickListener)
            radioAMOLED.setOnClickListener(radioClickListener)
            radioSystem.setOnClickListener(radioClickListener)
            darkRadioGroup = RadioGroupManager()
            darkRadioGroup.add(radioBlack)
            darkRadioGroup.add(radioAMOLED)
            darkRadioGroup.add(radioSystem)

            // The follow-system option is hidden up to Android 9
            dialog.findViewById<View>(R.id.dark_system_container).visibility =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) View.GONE else View.VISIBLE

            // Follow-system is checked before isDarkMode, because choosing it saves dark as true
            // too, and it must still show the system radio.
            when {
                AppSettings.isFollowSystem() -> darkRadioGroup.select(radioSystem)
                AppSettings.isDarkMode() -> darkRadioGroup.select(radioAMOLED)
                else -> darkRadioGroup.select(radioBlack)
            }
        }
        chooseDialog.show(host().activity())
    }

    private val radioClickListener = View.OnClickListener { view ->
        if (needUpgrade) {
            z3.EventBus.getDefault().post(AnalyticsEvent("need_upgrade"))
            return@OnClickListener
        }

        RippleAnimation.create(view).duration(800).start()
        // Each radio maps to a (dark, followSystem) pair: off is (false, false), on is (true,
        // false) and system is (true, true).
        when (view.id) {
            R.id.dark_off -> AppSettings.setDarkMode(false, false)
            R.id.dark_on -> AppSettings.setDarkMode(true, false)
            R.id.dark_system -> AppSettings.setDarkMode(true, true)
        }
        // The cast holds because this listener is attached only to the three RadioViews above.
        darkRadioGroup.select(view as RadioView)
        ThemeManager.notifyDarkChanged()
    }
}

/*
 * Binds one of five floating widgets chosen by kind3: 0 is digital time text, 1 a flip clock, 2
 * assistant entry toggles, 3 timer duration text, and any other value a flip timer. Each branch
 * calls super.bind first and then fills views found under the root view. The superclass is always
 * built with tag 1, whatever kind3 is. createIntent follows the same kind3 mapping to pick an
 * activity, and every kind except 2 attaches the model as FloatingModel under "floating_model".
 * The two flip branches size the background from FloatingSizes, configure FlipClockView and finish
 * with updateLayout and refreshGroups.
 */
package com.caldazo.avengers.floating.presenter

import app.floating.setImageResId
import app.floating.setFixedColor
import app.floating.EntryViewModel
import app.floating.FloatingWindows
import app.util.LocaleHelper
import app.model.Model
import app.adapter.Prefs
import com.caldazo.walkr.presenter.Presenter
import app.setting.ViewClickListener
import app.task.FloatingSizes
import app.ui.Dimens
import util.DateFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.avengers.floating.activity.FloatingClockActivity
import com.caldazo.avengers.floating.activity.FloatingTimerActivity
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingAssistantWindow
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Presenter of a floating widget; [kind3] selects which widget is bound.
 */
class FloatingWidgetPresenter(val kind3: Int) : FloatingCardPresenter(1) {
    override fun bind(model: Model?) {
        when (kind3) {
            // Digital clock text
            0 -> {
                super.bind(model)
                val textView = getRootView().findViewById<ThemeTextView>(R.id.digital_text)
                val date = Date()
                // The text is formatted once, at bind time, and nothing here refreshes it. It
                // shows the bind moment until bind runs again.
                val format = SimpleDateFormat("HH:mm:ss", LocaleHelper.locale)
                textView.text = format.format(date)
            }
            // Flip clock
            1 -> {
                super.bind(model)
                val clockView = getRootView().findViewById<FlipClockView>(R.id.clock_view)
                val clockBackground = getRootView().findViewById<ThemeRectRelativeLayout>(R.id.clock_background)
                val margin = Dimens.BASE_MARGIN
                // sp is derived from the view's current clockWidth with the same size string set
                // on the view below. For example, sp = 90 gives a corner radius of 20 + margin and
                // side margins of 15 + margin.
                val sp = FloatingSizes.getIconSize(clockView.clockWidth, "floating_size_normal")
                clockBackground.setRadius((2 * sp / 9).toInt() + margin)
                val params = clockView.layoutParams as RelativeLayout.LayoutParams
                params.rightMargin = margin + (sp / 6).toInt()
                params.leftMargin = margin + (sp / 6).toInt()
                clockView.layoutParams = params
                // With showAnimation false, FlipClockView.updateTime sets the digits once and
                // schedules no one-second tick. The show24h assignment below triggers that
                // updateTime through its setter.
                clockView.showAnimation = false
                clockView.showSecond = true
                clockView.textSize = "floating_size_normal"
                clockView.show24h = Prefs.is24HourClock()
                clockView.updateLayout()
                // The colours are handed to every digit group first, and refreshGroups then calls
                // applyColors on each group.
                clockBackground.setFixedColor(0x4C000000.toInt())
                clockView.fontColor = 0xFFFFFFFF.toInt()
                clockView.maskColor = 0xFF000000.toInt()
                clockView.refreshGroups()
            }
            // Assistant entries
            2 -> {
                super.bind(model)
                val viewModel = getPContext().getViewModel(EntryViewModel::class.java)
                // The emitted title is ignored. Every change re-reads the icon resource for the
                // given slot index, which matches the entry number and skips 5.
                observeLiveData(viewModel.entryTitle1) { updateToggleIcon(1, R.id.entry_icon_1, R.id.entry_check_1) }
                observeLiveData(viewModel.entryTitle2) { updateToggleIcon(2, R.id.entry_icon_2, R.id.entry_check_2) }
                observeLiveData(viewModel.entryTitle3) { updateToggleIcon(3, R.id.entry_icon_3, R.id.entry_check_3) }
                observeLiveData(viewModel.entryTitle4) { updateToggleIcon(4, R.id.entry_icon_4, R.id.entry_check_4) }
                observeLiveData(viewModel.entryTitle6) { updateToggleIcon(6, R.id.entry_icon_6, R.id.entry_check_6) }
                observeLiveData(viewModel.entryTitle7) { updateToggleIcon(7, R.id.entry_icon_7, R.id.entry_check_7) }
                observeLiveData(viewModel.entryTitle8) { updateToggleIcon(8, R.id.entry_icon_8, R.id.entry_check_8) }
                observeLiveData(viewModel.entryTitle9) { updateToggleIcon(9, R.id.entry_icon_9, R.id.entry_check_9) }

                // All eight entries share the same ViewClickListener arguments (this, 9 and the
                // view model).
                listOf(
                    R.id.entry_1,
                    R.id.entry_2,
                    R.id.entry_3,
                    R.id.entry_4,
                    R.id.entry_6,
                    R.id.entry_7,
                    R.id.entry_8,
                    R.id.entry_9
                ).forEach { id ->
                    getRootView().findViewById<View>(id).setOnClickListener(ViewClickListener(this, 9, viewModel))
                }
            }
            // Timer text
            3 -> {
                super.bind(model)
                // The stored duration is treated as minutes and converted to milliseconds. For
                // example, 25 becomes 1,500,000 ms. The text shows the full configured duration,
                // not the time remaining.
                val rest = DateFormatter.formatDuration(Prefs.getTimerDuration() * 60 * 1000L)
                getRootView().findViewById<ThemeTextView>(R.id.digital_text).text = rest
            }
            // Flip timer
            else -> {
                super.bind(model)
                val clockView = getRootView().findViewById<FlipClockView>(R.id.clock_view)
                val clockBackground = getRootView().findViewById<ThemeRectRelativeLayout>(R.id.clock_background)
                val margin = Dimens.BASE_MARGIN
                val sp = FloatingSizes.getIconSize(clockView.clockWidth, "floating_size_normal")
                clockBackground.setRadius((2 * sp / 9).toInt() + margin)
                val params = clockView.layoutParams as RelativeLayout.LayoutParams
                params.rightMargin = margin + (sp / 6).toInt()
                params.leftMargin = margin + (sp / 6).toInt()
                clockView.layoutParams = params
                clockView.showAnimation = false
                clockView.showSecond = true
                clockView.textSize = "floating_size_normal"

                // timerMinutes and timerStartTime must be set before updateTime. Because
                // showAnimation was set false above, the view shows the full timerMinutes duration
                // rather than the remaining difference. If timerMinutes is 0, it falls back to
                // time of day, and show24h is left at its current value.
                val timerMinutes = Prefs.getTimerDuration()
                val timerStartTime = Prefs.timerStartTime
                clockView.timerMinutes = timerMinutes
                clockView.timerStartTime = timerStartTime
                clockView.updateTime()

                clockView.updateLayout()
                clockBackground.setFixedColor(0x4C000000.toInt())
                clockView.fontColor = 0xFFFFFFFF.toInt()
                clockView.maskColor = 0xFF000000.toInt()
                clockView.refreshGroups()
            }
        }
    }

    override fun createIntent(): Intent? {
        return when (kind3) {
            // Kinds 0 and 1 open the same clock activity. Each kind that attaches the model needs
            // a non-null FloatingModel, or the cast throws.
            0 -> Intent(getPContext().getContext(), FloatingClockActivity::class.java).also { i -> i.putExtra("floating_model", model as FloatingModel) }
            1 -> Intent(getPContext().getContext(), FloatingClockActivity::class.java).also { i -> i.putExtra("floating_model", model as FloatingModel) }
            2 -> Intent(getPContext().getContext(), FloatingAssistantActivity::class.java)
            3 -> Intent(getPContext().getContext(), FloatingTimerActivity::class.java).also { i -> i.putExtra("floating_model", model as FloatingModel) }
            else -> Intent(getPContext().getContext(), FloatingTimerActivity::class.java).also { i -> i.putExtra("floating_model", model as FloatingModel) }
        }
    }

    /**
     * key3 is the entry slot index, key is the icon id and key2 the checkbox id. A resource id of
     * 0 counts as no icon and gives the closed checkbox.
     */
    fun updateToggleIcon(key3: Int, key: Int, key2: Int) {
        val entryIconRes = Prefs.getEntryIconRes(getPContext().getContext(), key3)
        val assistantWindow = FloatingWindows.getContentView(FloatingAssistantWindow::class.java)
        // When FloatingAssistantWindow's content view exists, it must contain the icon id, since
        // the lookup is used without a null check.
        if (assistantWindow != null) assistantWindow.findViewById<ThemeIcon>(key).setImageResId(entryIconRes)
        getRootView().findViewById<ThemeIcon>(key).setImageResId(entryIconRes)
        if (entryIconRes == 0) {
            getRootView().findViewById<ThemeIcon>(key2).setImageResId(R.drawable.ic_checkbox_close)
        } else {
            getRootView().findViewById<ThemeIcon>(key2).setImageResId(R.drawable.ic_checkbox_open)
        }
    }
}

/*
 * One View.OnClickListener routes clicks for many screens. The integer mode picks a branch, and
 * target is cast to the type that branch expects before it acts. A branch may call straight into
 * the target (finish, close, hide, or invoke a stored callback), start an activity, show a popup
 * or dialog, or update theme and setting state through AppSettings, ThemeColors, PrefsHolder and
 * ColorModeBinder. Two branches let an optional app-wide interceptor take over an action before
 * falling back to a direct startActivity.
 */
package app.clicks

import com.caldazo.avengers.R
import android.content.Intent
import android.view.View
import app.floating.control.MenuActionTask
import app.setting.BaseSettingItem
import app.setting.DarkModeItem
import app.setting.SettingItemPresenter
import app.setting.ThemePickerPresenter
import app.ui.AppSettings
import app.wrapper.TypedWrapper
import settings.ColorModeBinder
import com.caldazo.avengers.app.AppActivity
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.floating.FloatingTipActivity
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity
import com.caldazo.avengers.floating.activity.FloatingDetailActivity
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity
import com.caldazo.avengers.floating.presenter.FloatingHomeAppPresenter
import com.caldazo.avengers.floating.presenter.StartActivityAction
import com.caldazo.avengers.game.GameBoostActivity
import com.caldazo.avengers.popup.PopApp
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.sensor.SensorActivity
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.setting.SettingMeowBasePresenter.SheetMeow
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.view.RadioView
import dialog.MessageDialogFragment
import drawable.ThemeColors
import format.DateFormatter
import app.prefs.PrefsHolder
import com.caldazo.walkr.view.RippleAnimation
import util.AppContext
import util.MathUtil

/**
 * Click listener that performs one of several actions on [target], chosen by [mode].
 */
class ClickDispatcher(@JvmField val target: Any, @JvmField val mode: Int) : View.OnClickListener {
    /**
     * Each branch does an unchecked cast of target, so pairing a mode with a target of another
     * type throws ClassCastException on the first click rather than at construction.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> (target as () -> Unit).invoke()
            1 -> {
                // When an interceptor is present, it receives a MenuActionTask built from the
                // presenter and the activity does not start here. The direct launch runs only when
                // interceptor() returns null.
                val interceptor = AppContext.app().interceptor()
                val pb = target as CardPresenter
                if (interceptor != null) {
                    interceptor.intercept(pb.pContext.activity(), MenuActionTask(pb, 0))
                } else {
                    pb.pContext.context().startActivity(
                        Intent(pb.pContext.context(), FloatingCrosshairActivity::class.java)
                    )
                }
            }
            2 -> (target as FloatingActivity).finish()
            3 -> (target as SensorActivity).finish()
            4 -> (target as UpgradeActivity).close(0)
            5 -> MathUtil.openPackage(v.context, (target as UpgradeModel).packageName)
            6 -> {
                val pcb = target as DarkModeItem
                // When the item is marked vip and AppSettings.stateFlow holds false, only the
                // item's callback runs (if it is non-null), and the theme mode is not changed.
                if (pcb.bean.isVip && !AppSettings.stateFlow.value) {
                    val onClickCallback = pcb.callback
                    onClickCallback?.invoke()
                } else {
                    val ripple = RippleAnimation.create(v)
                    ripple.duration = 800L
                    ripple.start()
                    when (v.id) {
                        // Day and night pass false as the second argument, while the system button
                        // passes true for both. A view id matching none of the three leaves the
                        // mode untouched, but the radio and theme updates below still run.
                        R.id.theme_mode_day -> AppSettings.setNightMode(false, false)
                        R.id.theme_mode_night -> AppSettings.setNightMode(true, false)
                        R.id.theme_mode_system -> AppSettings.setNightMode(true, true)
                    }
                    pcb.darkRadioGroup.checkOnly(v as RadioView)
                    ThemeColors.reloadTheme()
                    DateFormatter.themeChanged = true
                }
            }
            7 -> {
                val item = target as BaseSettingItem
                item.bean.click?.invoke(item.view)
            }
            8 -> {
                val meow = target as SheetMeow
                MathUtil.openPackage(v.context, meow.item.positiveText)
                meow.hide()
            }
            9 -> {
                // An unrecognised view id falls back to "theme_green", so a stray click can select
                // green.
                val darkMode: String = when (v.id) {
                    R.id.theme_green -> "theme_green"
                    R.id.theme_blue -> "theme_blue"
                    R.id.theme_yellow -> "theme_yellow"
                    R.id.theme_purple -> "theme_purple"
                    R.id.theme_red -> "theme_red"
                    R.id.theme_orange -> "theme_orange"
                    else -> "theme_green"
                }
                // Tapping the theme that is already active returns early, with no ripple, no
                // preference write and no reload.
                if (darkMode == ThemeColors.themeName) return
                val ripple = RippleAnimation.create(v)
                ripple.duration = 800L
                ripple.start()
                // The new theme name is saved under "KEY_THEME" before ThemeColors.reloadTheme()
                // and selectTheme run.
                PrefsHolder.sp.edit().apply { putString("KEY_THEME", darkMode); apply() }
                ThemeColors.reloadTheme()
                (target as ThemePickerPresenter).selectTheme(darkMode)
            }
            10 -> { val p = target as SettingItemPresenter; p.bean.click?.invoke(p.view) }
            11 -> (target as SheetBase).hide()
            12 -> (target as AppActivity).finish()
            13 -> {
                val pb = target as CardPresenter
                PopSort(pb.pContext.activity() as ThemeActivity).show(pb.pContext.activity(), v)
            }
            14 -> {
                val activity = target as FloatingDetailActivity
                val dialog = MessageDialogFragment(content = activity.getString(R.string.floating_detail_tip), showSecondaryButton = false)
                // The dialog gets a TypedWrapper with mode 15 as its callbacks, so its events are
                // handled by that wrapper and not by this listener.
                dialog.callbacks = TypedWrapper(dialog, 15)
                dialog.show(activity)
            }
            // The view's tag must be a String holding an integer. A non-String tag throws
            // ClassCastException, and a non-numeric one throws NumberFormatException.
            15 -> PopApp(v.context, (v.tag as String).toInt()).show(target as FloatingLauncherActivity, v)
            16 -> PopApp(v.context, (v.tag as String).toInt()).show((target as FloatingHomeAppPresenter).pContext.activity(), v)
            17 -> {
                val pd = target as BaseSettingItem
                val intent = pd.createIntent()
                val interceptor = AppContext.app().interceptor()
                if (interceptor != null) {
                    // Same interceptor pattern as mode 1. The intent is built first and is either
                    // wrapped in a StartActivityAction or started directly.
                    interceptor.intercept(pd.pContext.activity(), StartActivityAction(pd, intent))
                } else {
                    pd.pContext.context().startActivity(intent)
                }
            }
            18 -> {
                val pb = target as CardPresenter
                pb.pContext.context().startActivity(Intent(pb.pContext.context(), FloatingTipActivity::class.java))
            }
            19 -> {
                val gb = target as GameBoostActivity
                // getLaunchIntentForPackage can return null for a package with no launchable
                // activity. In that case nothing is started, but the boost screen still finishes.
                gb.packageManager.getLaunchIntentForPackage(gb.gamePackageName)?.let { gb.startActivity(it) }
                gb.finish()
            }
            20 -> (target as SwipeActivity).close(0)
            21 -> {
                val base = target as PopBase
                // Starting the hide animation only when it is not already running keeps repeated
                // taps from restarting it midway.
                if (!base.animatorHide.isRunning) {
                    base.animatorHide.start()
                }
            }
            22 -> {
                val cd = target as ColorModeBinder
                when (v.id) {
                    // For example, tapping item_3_layout stores 30 and passes 30 to selectLevel.
                    // An id outside the eight cases keeps the previous selection, which is then
                    // reapplied.
                    R.id.item_1_layout -> cd.selection = 10
                    R.id.item_2_layout -> cd.selection = 20
                    R.id.item_3_layout -> cd.selection = 30
                    R.id.item_4_layout -> cd.selection = 40
                    R.id.item_5_layout -> cd.selection = 50
                    R.id.item_6_layout -> cd.selection = 60
                    R.id.item_7_layout -> cd.selection = 70
                    R.id.item_8_layout -> cd.selection = 80
                }
                val mult = cd.selection
                ColorModeBinder.selectLevel(v.rootView, mult)
            }
            else -> {
                // This branch catches every mode other than 0 through 22, so any such mode treats
                // target as a ColorModeBinder.
                val cd: ColorModeBinder = target as ColorModeBinder
                when (v.id) {
                    // It works like mode 22 but uses the "_0" ids and calls selectDuration. For
                    // example, item_4_layout_0 stores 300, and an unmatched id reapplies the old
                    // selection.
                    R.id.item_1_layout_0 -> cd.selection = 15
                    R.id.item_2_layout_0 -> cd.selection = 30
                    R.id.item_3_layout_0 -> cd.selection = 60
                    R.id.item_4_layout_0 -> cd.selection = 300
                    R.id.item_5_layout_0 -> cd.selection = 600
                    R.id.item_6_layout_0 -> cd.selection = 900
                    R.id.item_7_layout_0 -> cd.selection = 1200
                    R.id.item_8_layout_0 -> cd.selection = 1800
                }
                val mult = cd.selection
                ColorModeBinder.selectDuration(v.rootView, mult)
            }
        }
    }
}

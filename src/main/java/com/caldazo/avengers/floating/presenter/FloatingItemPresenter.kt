/*
 * Binds one list row to a floating-window model: it fills the icon, title and content, and mirrors
 * whether that window is open through a switch and a detail panel. It also offers six colour
 * choices and a dock toggle. Both choices are saved in FloatingPrefs under the model's key and
 * pushed to the live window through FloatingWindowManager when one exists. bind must run before
 * any click handler, since it sets floatingModel and every lateinit view field those handlers
 * read.
 */
package com.caldazo.avengers.floating.presenter

import android.view.View
import android.view.ViewGroup
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.FloatingWindowManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.PermissionUtils
import com.caldazo.walkr.view.FloatingView
import com.caldazo.walkr.view.RoundCheckView
import prefs.FloatingPrefs
import res.ColorIds
import res.StringIds
import res.ViewIds
import model.ListItem

class FloatingItemPresenter : Presenter() {
    private lateinit var floatingModel: FloatingModel
    /**
     * The six colour checks act as one single-choice group; selectTheme is what keeps at most one
     * of them checked.
     */
    private lateinit var themeBlack: RoundCheckView
    private lateinit var themeWhite: RoundCheckView
    private lateinit var themeGreen: RoundCheckView
    private lateinit var themeBlue: RoundCheckView
    private lateinit var themeYellow: RoundCheckView
    private lateinit var themePurple: RoundCheckView
    private lateinit var dockIcon: ThemeIcon

    override fun bind(data: ListItem?) {
        // A null item or a payload of another type makes this cast throw, so bind only works for
        // rows whose payload is a FloatingModel.
        floatingModel = data?.payload() as FloatingModel

        val floatingIcon = rootView().findViewById<ThemeIcon>(ViewIds.floatingIcon)
        floatingIcon.setImageResId(floatingModel.icon)

        val floatingTitle = rootView().findViewById<ThemeTextView>(ViewIds.floatingTitle)
        floatingTitle.setText(floatingModel.title)

        val floatingSubtitle = rootView().findViewById<ThemeTextView>(ViewIds.floatingContent)
        floatingSubtitle.setText(floatingModel.content)

        val floatingPanel = rootView().findViewById<ViewGroup>(ViewIds.floatingDetail)
        val floatingDesktopSwitch = rootView().findViewById<ThemeSwitch>(ViewIds.floatingSwitch)

        // Switch and panel start from whether the window is open now, so a recycled or rebound row
        // matches the live state rather than the previous row's.
        val shown = FloatingWindowManager.isFloatingWindowShown(floatingModel.floatingClass)
        if (shown) {
            floatingPanel.visibility = View.VISIBLE
            floatingDesktopSwitch.isChecked = true
        } else {
            floatingPanel.visibility = View.GONE
            floatingDesktopSwitch.isChecked = false
        }
        floatingDesktopSwitch.setOnClickListener { view: View ->
            onSwitchClick(
                floatingDesktopSwitch,
                floatingPanel,
                view
            )
        }

        themeBlack = rootView().findViewById(ViewIds.themeBlack)
        themeWhite = rootView().findViewById(ViewIds.themeWhite)
        themeGreen = rootView().findViewById(ViewIds.themeGreen)
        themeBlue = rootView().findViewById(ViewIds.themeBlue)
        themeYellow = rootView().findViewById(ViewIds.themeYellow)
        themePurple = rootView().findViewById(ViewIds.themePurple)

        themeBlack.setOnClickListener { view: View -> onThemeBlackClick(view) }
        themeWhite.setOnClickListener { view: View -> onThemeWhiteClick(view) }
        themeGreen.setOnClickListener { view: View -> onThemeGreenClick(view) }
        themeBlue.setOnClickListener { view: View -> onThemeBlueClick(view) }
        themeYellow.setOnClickListener { view: View -> onThemeYellowClick(view) }
        themePurple.setOnClickListener { view: View -> onThemePurpleClick(view) }

        // The saved theme restores the check marks and recolours any open window; a null or
        // unrecognised value leaves all six unchecked, since the when below has no else branch.
        selectTheme(FloatingPrefs.loadTheme(floatingModel.key))

        dockIcon = rootView().findViewById(ViewIds.dockIcon)
        rootView().findViewById<View>(ViewIds.dockButton).setOnClickListener { view: View -> onDockClick(view) }
        // dockIcon is assigned just above because updateDockState writes to it straight away.
        updateDockState(FloatingPrefs.isDocked(floatingModel.key))
    }

    private fun onSwitchClick(s: ThemeSwitch, p: ViewGroup, view: View) {
        // The listener runs after the switch has already flipped, so isChecked here is the state
        // the user just asked for.
        val checked = s.isChecked
        if (checked) {
            // The switch only turns on once the permission is granted.
            s.isChecked = false
            // With permission already held, the window opens at once and the return skips the
            // permission request below.
            if (PermissionUtils.hasPermission(host().context(), StringIds.permissionMessage)) {
                s.isChecked = true
                p.visibility = View.VISIBLE
                FloatingWindowManager.showFloatingWindow(host().context(), floatingModel.floatingClass)
                return
            }
            // Until this callback runs, the switch stays off and the panel keeps its current
            // visibility; if it never runs, nothing changes.
            MarvelApp.getInstance().requestOverlayPermission(
                host().activity(), floatingModel.key, host().getString(StringIds.permissionRequest)
            ) {
                // Once granted, turn the switch on, show the panel and open the window.
                s.isChecked = true
                p.visibility = View.VISIBLE
                FloatingWindowManager.showFloatingWindow(host().context(), floatingModel.floatingClass)
            }
        } else {
            // Turning off needs no permission: the panel hides and the window is removed right
            // away.
            p.visibility = View.GONE
            FloatingWindowManager.removeFloatingWindow(floatingModel.floatingClass)
        }
    }

    private fun onDockClick(view: View) {
        // The new value comes from the saved flag, not the icon, so prefs stay the source of
        // truth; for example, saved false becomes true, the icon shows dockOn and the view gets
        // DIRECTION_DEFAULT.
        val newDock = !FloatingPrefs.isDocked(floatingModel.key)
        FloatingPrefs.saveDocked(floatingModel.key, newDock)
        updateDockState(newDock)
    }

    private fun updateDockState(dock: Boolean) {
        val icon = if (dock) ColorIds.dockOn else ColorIds.dockOff
        dockIcon.setImageResId(icon)

        // The movement mode is set only when a floating view exists; with no open window, only the
        // icon and the saved flag change.
        FloatingWindowManager.getFloatingView(floatingModel.floatingClass)?.apply {
            moveDirection = if (dock) {
                FloatingView.MoveDirection.DIRECTION_DEFAULT
            } else {
                FloatingView.MoveDirection.DIRECTION_NONE
            }
        }
    }

    /**
     * Each colour handler saves first and then selects the same string, so the stored value and
     * the check marks agree; these strings must match the when branches in selectTheme.
     */
    private fun onThemeBlackClick(view: View) {
        FloatingPrefs.saveTheme(floatingModel.key, "color_black")
        selectTheme("color_black")
    }

    private fun onThemeWhiteClick(view: View) {
        FloatingPrefs.saveTheme(floatingModel.key, "color_white")
        selectTheme("color_white")
    }

    private fun onThemeGreenClick(view: View) {
        FloatingPrefs.saveTheme(floatingModel.key, "color_green")
        selectTheme("color_green")
    }

    private fun onThemeBlueClick(view: View) {
        FloatingPrefs.saveTheme(floatingModel.key, "color_blue")
        selectTheme("color_blue")
    }

    private fun onThemeYellowClick(view: View) {
        FloatingPrefs.saveTheme(floatingModel.key, "color_yellow")
        selectTheme("color_yellow")
    }

    private fun onThemePurpleClick(view: View) {
        FloatingPrefs.saveTheme(floatingModel.key, "color_purple")
        selectTheme("color_purple")
    }

    private fun selectTheme(theme: String?) {
        // Clearing all six first means at most one ends up checked, even when the previous theme
        // differs.
        themeBlack.setCheck(false)
        themeWhite.setCheck(false)
        themeGreen.setCheck(false)
        themeBlue.setCheck(false)
        themeYellow.setCheck(false)
        themePurple.setCheck(false)

        when (theme) {
            "color_white" -> themeWhite.setCheck(true)
            "color_green" -> themeGreen.setCheck(true)
            "color_blue" -> themeBlue.setCheck(true)
            "color_yellow" -> themeYellow.setCheck(true)
            "color_purple" -> themePurple.setCheck(true)
            "color_black" -> themeBlack.setCheck(true)
        }

        // The open window is recoloured through the model's updateColor callback with its view;
        // with no view, the safe call skips this and only the checks change.
        FloatingWindowManager.getView(floatingModel.floatingClass)?.apply {
            floatingModel.updateColor.invoke(this)
        }
    }
}

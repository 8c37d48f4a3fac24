/*
 * Click handler shared by the two game list presenters, with its mode chosen by the constructor.
 * Mode 0 comes from GameAddPresenter's switch. It adds the app's package to the game list held by
 * PrefsHolder or removes it, following the switch's state, then emits KEY_GAME_ADD on
 * Prefs.eventFlow. Mode 1 comes from GameItemPresenter's row and opens GameLaunchActivity for the
 * package.
 */
package com.caldazo.avengers.game

import android.content.Intent
import android.view.View
import app.adapter.Prefs
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch
import app.prefs.PrefsHolder
import kotlinx.coroutines.launch

class GameToggleClickListener(
    private val appInfo: AppInfo,
    private val presenter: Presenter,
    private val mode: Int
) : View.OnClickListener {

    constructor(presenter: GameItemPresenter, appInfo: AppInfo) :
        this(appInfo, presenter, 1)

    constructor(appInfo: AppInfo, presenter: GameAddPresenter) :
        this(appInfo, presenter, 0)

    override fun onClick(view: View?) {
        when (mode) {
            0 -> { // toggle
                val switch = view as ThemeSwitch
                if (switch.isChecked()) {
                    val packageName = appInfo.packageName
                    val games = PrefsHolder.getGameList()
                    // Adds only when absent, so repeated taps can't store a duplicate; the saved
                    // list is a new copy, not the one that was read.
                    if (!games.contains(packageName)) {
                        val newGames = ArrayList<String>()
                        newGames.addAll(games)
                        newGames.add(packageName)
                        PrefsHolder.saveGameList(newGames)
                    }
                } else {
                    val packageName = appInfo.packageName
                    val games = PrefsHolder.getGameList()
                    if (games.contains(packageName)) {
                        val newGames = ArrayList<String>()
                        newGames.addAll(games)
                        newGames.remove(packageName)
                        PrefsHolder.saveGameList(newGames)
                    }
                }
                (presenter as GameAddPresenter).pContext.scope.launch {
                    // The change event is emitted even when the list didn't change, for example
                    // when the switch is on for a package that is already listed.
                    updateGameAddState()
                }
            }
            else -> { // launch
                (presenter as GameItemPresenter).pContext.activity().startActivity(
                    Intent(
                        presenter.pContext.activity(),
                        GameLaunchActivity::class.java
                    ).putExtra("app_info", appInfo.packageName)
                )
            }
        }
    }
}

/**
 * Tells the observers of Prefs.eventFlow that the game list (KEY_GAME_ADD) changed.
 */
suspend fun updateGameAddState() {
    Prefs.eventFlow.emit("KEY_GAME_ADD")
}

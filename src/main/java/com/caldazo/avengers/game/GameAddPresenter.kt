/*
 * Binds one row of the add-games list: the app's label, an icon loaded in a coroutine on the
 * presenter's scope, and a switch checked from Prefs.isGame whose taps go to
 * GameToggleClickListener's toggle mode.
 */
package com.caldazo.avengers.game

import app.adapter.Prefs
import android.widget.ImageView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GameAddPresenter : Presenter() {

    private var iconJob: Job? = null

    override fun bind(model: Model?) {
        val item = model?.arg1 as AppInfo
        view.findViewById<ThemeTextView>(R.id.item_label).text = item.label
        // Cancels the icon load from this reused row's previous bind so it can't overwrite this
        // app's icon later.
        iconJob?.cancel()
        iconJob = pContext.scope.launch { bindGameAddState(item) }
        val switch = view.findViewById<ThemeSwitch>(R.id.item_switch)
        switch.setChecked(Prefs.isGame(item.packageName))
        switch.setOnClickListener(GameToggleClickListener(item, this))
    }

    /**
     * Loads the row's app icon off the main thread.
     */
    private suspend fun bindGameAddState(item: AppInfo) {
        view.findViewById<ImageView>(R.id.item_icon).setImageDrawable(item.loadIcon())
    }
}

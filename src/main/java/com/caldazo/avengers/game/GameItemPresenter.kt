/*
 * Binds one row of the games list: the label, an icon loaded on the presenter's scope, and a row
 * click that opens GameLaunchActivity for that package through GameToggleClickListener's launch
 * mode.
 */
package com.caldazo.avengers.game

import android.widget.ImageView
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GameItemPresenter : Presenter() {

    private var iconJob: Job? = null

    override fun bind(model: Model?) {
        val item = model?.arg1 as AppInfo
        view.findViewById<ThemeTextView>(R.id.item_label).text = item.label
        // Stops a still-running icon load from an earlier bind of this reused row.
        iconJob?.cancel()
        iconJob = pContext.scope.launch { bindGameItemState(item) }
        view.setOnClickListener(GameToggleClickListener(this, item))
    }

    private suspend fun bindGameItemState(item: AppInfo) {
        view.findViewById<ImageView>(R.id.item_icon).setImageDrawable(item.loadIcon())
    }
}

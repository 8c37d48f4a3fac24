/*
 * Binds one app list row from a Model whose arg1 is an AppInfo. It sets the package name, version,
 * label and formatted size, and applies left and right margins if the model carries them. The icon
 * loads in a coroutine on the presenter context's scope. That job is kept, so binding the same
 * view again cancels the previous load before it can set an icon for the wrong app. A tap goes to
 * ViewClickListener with kind 2 and the AppInfo.
 */
package com.caldazo.avengers.app.presenter

import app.adapter.ValueFormatter
import android.view.ViewGroup
import android.widget.ImageView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.Model
import app.setting.ViewClickListener

class AppItemPresenter : Presenter() {

    private var iconJob: Job? = null

    override fun bind(model: Model?) {
        // A null model, or an arg1 that is not an AppInfo, makes this cast throw.
        val appInfo = model?.arg1 as AppInfo
        val leftMargin = model.arg2
        // The margins are set only when both arg2 and arg3 are Int. Otherwise the layout params
        // stay as they were, which includes margins from an earlier bind of this view.
        if (leftMargin is Int) {
            val rightMargin = model.arg3
            if (rightMargin is Int) {
                val layoutParam = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParam.leftMargin = leftMargin
                layoutParam.rightMargin = rightMargin
                view.layoutParams = layoutParam
            }
        }
        view.findViewById<ThemeTextView>(R.id.app_list_item_package_name).text = appInfo.packageName
        view.findViewById<ThemeTextView>(R.id.app_list_item_version_name).text = appInfo.versionName
        view.findViewById<ThemeTextView>(R.id.app_list_item_app_name).text = appInfo.label

        iconJob?.cancel()
        iconJob = pContext.getScope().launch { appInfo.bindAppDetails(this@AppItemPresenter) }

        view.findViewById<ThemeTextView>(R.id.app_list_item_size).text = ValueFormatter.formatSize(appInfo.size)
        view.setOnClickListener(ViewClickListener(this, 2, appInfo))
    }

    /** Loads the app's icon into the row, off the main thread. */
    private suspend fun AppInfo.bindAppDetails(presenter: AppItemPresenter) {
        presenter.view.findViewById<ImageView>(R.id.app_list_item_icon).setImageDrawable(loadIcon())
    }
}

/*
 * Binds one row of the app manager list from a Model whose arg1 is an AppInfo. It shows the
 * package name, target SDK level, version, label and formatted size, plus a count for each of the
 * permission, activity, service, receiver and provider lists. The icon loads in a coroutine
 * launched on the presenter context's scope, while the text fields are set right away. A tap goes
 * to ViewClickListener with kind 3 and the AppInfo.
 */
package com.caldazo.avengers.app.presenter

import app.adapter.ValueFormatter
import android.view.View
import android.widget.ImageView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import app.model.Model
import app.setting.ViewClickListener

class AppManagerItemPresenter : Presenter() {

    override fun bind(model: Model?) {
        // A null model, or an arg1 that is not an AppInfo, makes this cast throw.
        val appInfo = model?.arg1 as AppInfo
        view.findViewById<ThemeTextView>(R.id.app_list_item_package_name).text = appInfo.packageName
        // A targetSdkVersion of 33, for example, shows as "API 33".
        view.findViewById<ThemeTextView>(R.id.app_list_item_sdk).text = "API ${appInfo.applicationInfo.targetSdkVersion}"
        view.findViewById<ThemeTextView>(R.id.app_list_item_version_name).text = appInfo.versionName
        view.findViewById<ThemeTextView>(R.id.app_list_item_app_name).text = appInfo.label

        // The launched job is not stored, so binding the same view again does not cancel it.
        pContext.getScope().launch { appInfo.bindAppManagerDetails(this@AppManagerItemPresenter) }

        view.findViewById<ThemeTextView>(R.id.app_list_item_size).text = ValueFormatter.formatSize(appInfo.size)
        view.setOnClickListener(ViewClickListener(this, 3, appInfo))
        // Each group shows "label count", for example the services label followed by 3 for three
        // services. An empty list hides its whole group instead. A non-empty list shows its
        // group again.
        if (!appInfo.permissions.isEmpty()) {
            view.findViewById<ThemeTextView>(R.id.app_list_item_permission).text = "${pContext.getString(R.string.app_detail_permissions)} ${appInfo.permissions.size}"
            // Visibility is set in both branches because bind can run again on the same view. A
            // group hidden for one app would otherwise stay hidden for the next app.
            view.findViewById<View>(R.id.app_list_group_permission).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.app_list_group_permission).visibility = View.GONE
        }
        if (!appInfo.activities.isEmpty()) {
            view.findViewById<ThemeTextView>(R.id.app_list_item_activity).text = "${pContext.getString(R.string.app_detail_activities)} ${appInfo.activities.size}"
            // Same pattern as the permission group: the localized label, a space, then the list
            // size.
            view.findViewById<View>(R.id.app_list_group_activity).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.app_list_group_activity).visibility = View.GONE
        }
        if (!appInfo.services.isEmpty()) {
            view.findViewById<ThemeTextView>(R.id.app_list_item_service).text = "${pContext.getString(R.string.app_detail_services)} ${appInfo.services.size}"
            // A services list of three entries gives the services label followed by " 3".
            view.findViewById<View>(R.id.app_list_group_service).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.app_list_group_service).visibility = View.GONE
        }
        if (!appInfo.receivers.isEmpty()) {
            view.findViewById<ThemeTextView>(R.id.app_list_item_receiver).text = "${pContext.getString(R.string.app_detail_receivers)} ${appInfo.receivers.size}"
            // The receiver count follows the same rule and hides its group when the list is empty.
            view.findViewById<View>(R.id.app_list_group_receiver).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.app_list_group_receiver).visibility = View.GONE
        }
        if (!appInfo.providers.isEmpty()) {
            view.findViewById<ThemeTextView>(R.id.app_list_item_provider).text = "${pContext.getString(R.string.app_detail_providers)} ${appInfo.providers.size}"
            // This is the last of the five groups, and it is handled like the others.
            view.findViewById<View>(R.id.app_list_group_provider).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.app_list_group_provider).visibility = View.GONE
        }
    }

    /** Loads the app's icon into the row, off the main thread. */
    private suspend fun AppInfo.bindAppManagerDetails(presenter: AppManagerItemPresenter) {
        presenter.view.findViewById<ImageView>(R.id.app_list_item_icon).setImageDrawable(loadIcon())
    }
}

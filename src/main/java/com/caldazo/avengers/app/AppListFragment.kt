/*
 * A list fragment of apps whose rows are built by AppListObserver from the activity's
 * DeviceInfoModel. While its view exists, it listens for package add and remove broadcasts. An
 * added package reloads every AppManager list before the rows are rebuilt. A removed package is
 * dropped from the installed, updated, system and all lists and from the size cache, then the rows
 * are rebuilt. The receiver is registered in setupListeners and unregistered in onDestroyView,
 * which also clears the observing flag so the next view observes again.
 */
package com.caldazo.avengers.app

import app.adapter.PresenterAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.util.AppListObserver
import viewmodel.DeviceInfoModel

open class AppListFragment : BaseListFragment() {
    final override fun createAdapter(): PresenterAdapter = PresenterAdapter(0)

    /**
     * Becomes true on the first loadData and is reset in onDestroyView, because the observation is
     * tied to the view lifecycle.
     */
    private var observing = false

    final override fun setupListeners() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter
        // matches none of them.
        intentFilter.addDataScheme("package")
        // The package broadcasts come from the system, so the receiver is exported (targetSdk 34
        // requires the flag).
        context?.let { ContextCompat.registerReceiver(it, uninstallReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED) }
    }

    final override fun onDataReady() = loadData()

    private val uninstallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A new package reloads the app lists, so it gets its row.
            if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                AppManager.loadApps(context)
                loadData()
            } else if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                // For a "package:<name>" URI, the scheme-specific part is the package name.
                intent.data?.schemeSpecificPart?.let { packageName ->
                    AppManager.installed.let {
                        // Only the first matching entry is removed, and the loop ends at once
                        // rather than iterating on the changed list. The same holds for the three
                        // lists below.
                        for (info in it) {
                            if (info.getPackageName() == packageName) {
                                it.remove(info)
                                break
                            }
                        }
                    }
                    AppManager.updated.let {
                        for (info in it) {
                            if (info.getPackageName() == packageName) {
                                it.remove(info)
                                break
                            }
                        }
                    }
                    AppManager.system.let {
                        for (info in it) {
                            if (info.getPackageName() == packageName) {
                                it.remove(info)
                                break
                            }
                        }
                    }
                    AppManager.all.let {
                        for (info in it) {
                            // Entries of this list are cast to AppInfo before their package name
                            // is read.
                            if ((info as AppInfo).getPackageName() == packageName) {
                                it.remove(info)
                                break
                            }
                        }
                    }
                    // The size cache is keyed by package name, so the removed app's cached size is
                    // dropped too.
                    AppManager.sizeCache.remove(packageName)
                }
                // The rows are rebuilt even when the broadcast carried no package name.
                loadData()
            }
        }
    }

    /**
     * The first call observes the activity's DeviceInfoModel, whose value builds the list at once
     * and again on every sort change; later calls rebuild the list from the current value.
     */
    fun loadData() {
        val model = ViewModelProvider(requireActivity()).get(DeviceInfoModel::class.java)
        if (observing) {
            // Later calls apply a fresh observer straight to the current value, which can be null
            // if the model has not yet posted one.
            AppListObserver(this, 1).onChanged(model.liveData.value)
            return
        }
        observing = true
        val observer = AppListObserver(this, 1)
        // Observing with viewLifecycleOwner ends when the view is destroyed. If the LiveData
        // already holds a value, it is delivered as soon as the view is started.
        model.liveData.observe(viewLifecycleOwner, observer)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        observing = false
        // This unregisters the receiver registered in setupListeners.
        context?.unregisterReceiver(uninstallReceiver)
    }
}

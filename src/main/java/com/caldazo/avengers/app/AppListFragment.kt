package com.caldazo.avengers.app

import app.adapter.PresenterAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import com.google.common.reflect.x_2
import app.util.AppListObserver
import viewmodel.DeviceInfoModel

open class AppListFragment : BaseListFragment() {
    final override fun createAdapter(): PresenterAdapter = PresenterAdapter(0)

    final override fun setupListeners() {
        val intentFilter = IntentFilter()
        // Removal broadcasts carry a "package:" data URI. Without the data scheme the filter would
        // match none of them.
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addDataScheme("package")
        context?.registerReceiver(uninstallReceiver, intentFilter)
    }

    private val uninstallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                intent.data?.schemeSpecificPart?.let { packageName ->
                    AppManager.installed.let {
                        // Only the first matching entry in each list is removed. Breaking right
                        // after remove avoids iterating a list that was just modified.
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
                            if ((info as AppInfo).getPackageName() == packageName) {
                                it.remove(info)
                                break
                            }
                        }
                    }
                    // The size cache is cleared too, so a reinstalled package gets a new size
                    // rather than a stale one.
                    AppManager.sizeCache.remove(packageName)
                }
                // Reloads even when the intent carries no package name.
                loadData()
            }
        }
    }

    final override fun loadData() {
        val observer = AppListObserver(this, 1)
        val model = x_2(D()).f(DeviceInfoModel::class.java) as DeviceInfoModel
        model.liveData.observe(viewLifecycleOwner, observer)
    }

    final override fun q() {
        super.q()
        // Unregisters the receiver added in setupListeners, so it does not outlive this fragment.
        context?.unregisterReceiver(uninstallReceiver)
    }
}

package com.caldazo.avengers.app

import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager

/**
 * The orders of the app lists (key_sort_by). kind 0 compares the labels with labelOrder; 2 puts
 * the latest install first, 3 the latest update first and any other kind the largest package
 * first.
 */
class SortComparator(private val labelOrder: Comparator<String>?, private val kind: Int) : Comparator<AppInfo> {

    override fun compare(a: AppInfo, b: AppInfo): Int = when (kind) {
        0 -> (labelOrder ?: String.CASE_INSENSITIVE_ORDER).compare(a.label, b.label)
        2 -> (b.getPackageInfo()?.firstInstallTime ?: 0L).compareTo(a.getPackageInfo()?.firstInstallTime ?: 0L)
        3 -> (b.getPackageInfo()?.lastUpdateTime ?: 0L).compareTo(a.getPackageInfo()?.lastUpdateTime ?: 0L)
        else -> AppManager.appSize(b).compareTo(AppManager.appSize(a))
    }
}

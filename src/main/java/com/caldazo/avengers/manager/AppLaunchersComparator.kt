/*
 * Orders launcher entries alphabetically by label, lowercased with the root locale so case does
 * not affect order, e.g. "apps" before "Browser".
 */
package com.caldazo.avengers.manager

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import java.util.Locale

class AppLaunchersComparator(private val packageManager: PackageManager) : Comparator<ResolveInfo> {
    override fun compare(a: ResolveInfo, b: ResolveInfo): Int {
        val aLabel: String = a.loadLabel(packageManager).toString().lowercase(Locale.ROOT)
        val bLabel: String = b.loadLabel(packageManager).toString().lowercase(Locale.ROOT)
        return aLabel.compareTo(bLabel)
    }
}

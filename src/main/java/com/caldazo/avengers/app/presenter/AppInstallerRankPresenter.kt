/*
 * Binds one row of an installer ranking: the installer's icon and name, how many apps it
 * installed, and their share of the total, shown as text and as a colored progress bar. Clicking
 * the row sends the installed apps' package names to AppListActivity through the "PACKAGE_NAMES"
 * extra.
 */
package com.caldazo.avengers.app.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import color.ColorUtil
import com.caldazo.avengers.app.AppListActivity
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.util.ClickUtil
import java.math.BigDecimal
import java.math.RoundingMode
import model.ListItem
import res.ColorIds
import res.StringIds
import res.ViewIds

open class AppInstallerRankPresenter : Presenter() {
    @SuppressLint("SetTextI18n")
    override fun bind(item: ListItem?) {
        val data = item?.data() as InstallerModel
        // Multiplying by 100.0 first keeps the division floating point: 3 apps out of a total of 8
        // gives 37.5.
        val percent = 100.0 * data.apps().size / data.total()

        // An empty package name shows a default icon and label instead of looking up app info.
        if (data.packageName().isEmpty()) {
            root().findViewById<ImageView>(ViewIds.installer_icon).setImageResource(ColorIds.installer_default)
            root().findViewById<TextView>(ViewIds.installer_name).text = host().getString(StringIds.installer_default)
        } else {
            AppManager.loadAppInfo(data.packageName()) {
                root().findViewById<ImageView>(ViewIds.installer_icon).setImageBitmap(it.icon())
                root().findViewById<TextView>(ViewIds.installer_name).text = it.name()
            }
        }

        root().findViewById<TextView>(ViewIds.installer_count).text = data.apps().size.toString()

        // RoundingMode.UP rounds away from zero, so 12.341 shows as 12.35% and 37.5 as 37.50%.
        root().findViewById<TextView>(ViewIds.installer_percent).text = BigDecimal.valueOf(percent).setScale(2, RoundingMode.UP).toPlainString() + "%"

        root().findViewById<ThemeProgressbar>(ViewIds.installer_progress).run {
            setFixedColor(ColorUtil.getColor(data.colorIndex()))
            // The conversion truncates, so 37.5 becomes 37.
            setProgress(percent.toLong())
        }

        ClickUtil.setOnClick(root()) {
            openAppList(data)
        }
    }

    private fun openAppList(data: InstallerModel) {
        val packageNames = ArrayList<String>()
        for (packageInfo in data.apps()) {
            packageNames.add(packageInfo.packageName)
        }
        val intent = Intent(host().context(), AppListActivity::class.java)
        intent.putStringArrayListExtra("PACKAGE_NAMES", packageNames)
        host().context().startActivity(intent)
    }
}

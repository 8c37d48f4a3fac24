/*
 * Fills an installer row from the InstallerModel in arg1. The name and icon come from the
 * installed app with the installer's package name. If that name is empty or no installed app has
 * it, a default icon is shown with either a default label or the raw package name. The app count,
 * the percentage rounded to two places and a progress bar tinted by the model's color index come
 * next. The tap handler collects the apps' package names and passes them to AppListActivity.
 */
package com.caldazo.avengers.app.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.setting.ViewClickListener
import chart.ChartColors
import com.caldazo.avengers.R
import com.caldazo.avengers.app.AppListActivity
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeProgressbar
import app.model.Model
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One installer's row of the installer ranking (CHART_INSTALLER): its icon and name, its number
 * of apps and their share; a tap lists those apps. The row of AppInstallerRankPresenter (the other
 * version) on this version's presenter API.
 */
class InstallerItemPresenter : Presenter() {

    private var iconJob: Job? = null

    @SuppressLint("SetTextI18n")
    override fun bind(model: Model?) {
        val data = model?.arg1 as InstallerModel
        // Double arithmetic, so 3 apps out of a total of 40 gives 7.5.
        val percent = 100.0 * data.apps().size / data.total()

        iconJob?.cancel()
        // An empty package name skips the lookup. A name that AppManager cannot find leads to the
        // same fallback branch.
        val installer = if (data.packageName().isEmpty()) null else AppManager.findApp(data.packageName())
        if (installer == null) {
            view.findViewById<ImageView>(R.id.card_image).setImageResource(R.drawable.installer_default)
            view.findViewById<TextView>(R.id.card_name).text =
                if (data.packageName().isEmpty()) pContext.getString(R.string.installer_default) else data.packageName()
        } else {
            view.findViewById<TextView>(R.id.card_name).text = installer.label
            // The job is kept so that the next bind of this view cancels it before it can set this
            // installer's icon on another row.
            iconJob = pContext.getScope().launch {
                view.findViewById<ImageView>(R.id.card_image).setImageDrawable(installer.loadIcon())
            }
        }

        view.findViewById<TextView>(R.id.card_count).text = data.apps().size.toString()

        // RoundingMode.UP rounds away from zero, so 7.5 shows as "7.50%" and 7.501 as "7.51%".
        view.findViewById<TextView>(R.id.card_percentage).text = BigDecimal.valueOf(percent).setScale(2, RoundingMode.UP).toPlainString() + "%"

        view.findViewById<ThemeProgressbar>(R.id.card_progressbar).run {
            fixedColor = ChartColors.colorAt(data.colorIndex())
            // toLong cuts off the fraction, so 7.5 fills the bar to 7.
            setProgress(percent.toLong())
        }

        // Taps within a second of the last one are ignored (ViewClickListener kind 1).
        view.setOnClickListener(ViewClickListener(view, 1, View.OnClickListener { openAppList(data) }))
    }

    private fun openAppList(data: InstallerModel) {
        val packageNames = ArrayList<String>()
        for (packageInfo in data.apps()) {
            packageNames.add(packageInfo.packageName)
        }
        val intent = Intent(pContext.context(), AppListActivity::class.java)
        // Only the package names go into the intent, as a String ArrayList extra.
        intent.putStringArrayListExtra("PACKAGE_NAMES", packageNames)
        pContext.context().startActivity(intent)
    }
}

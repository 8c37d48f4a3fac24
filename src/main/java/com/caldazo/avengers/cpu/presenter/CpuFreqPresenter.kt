/*
 * Fills the presenter's view in one of two modes fixed at construction. In mode 0, bind lays out
 * one row per core across two columns, keeps each row's progress bar, usage and frequency views in
 * three parallel lists, and registers a CpuCoreCallback with AppManager; unbind removes it. In
 * mode 1 the same three fields hold the AdModel, the ad layout and the ad container, and bind
 * inserts the ad layout once and starts a native ad load with a CpuAdListener. Every cast in bind
 * and unbind relies on the mode.
 */
package com.caldazo.avengers.cpu.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.caldazo.ads.AdManager
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import app.ui.AdModel
import app.model.Model
import webview.compat.WebViewAdapter

// Mode 0 lists the per-core CPU frequencies, mode 1 hosts a native ad; both modes share the fields below.
class CpuFreqPresenter(val mode: Int) : Presenter() {

    /**
     * Typed Any? because mode 1 later stores other kinds of object in these fields; in mode 0 each
     * list is indexed by core number as filled by createRow.
     */
    var progressBars: Any? = if (mode == 1) null else ArrayList<ThemeProgressbar>()
    var valueViews: Any? = if (mode == 1) null else ArrayList<ThemeTextView>()
    var freqViews: Any? = if (mode == 1) null else ArrayList<ThemeTextView>()
    /**
     * Mode 1 holds a CpuAdListener and mode 0 a CpuCoreCallback. bind and unbind cast this by mode,
     * so the two must stay paired.
     */
    val listener: Any =
        if (mode == 1) CpuAdListener(this@CpuFreqPresenter) else CpuCoreCallback(this, 3)

    private fun release() {}

    /**
     * Builds one row for core i with zeroed progress and texts and appends its views to the three
     * lists; bind calls this for cores 0, 1, 2 and so on in ascending order, so position i in each
     * list is core i.
     */
    fun createRow(i: Int): View {
        val ctx = view.context
        val layoutInflater = LayoutInflater.from(ctx)
        val rowView = layoutInflater.inflate(R.layout.layout_cpu_detail_item, null)
        val progressbar = rowView.findViewById<ThemeProgressbar>(R.id.cpu_progress)
        val core = rowView.findViewById<ThemeTextView>(R.id.core_index)
        val freq = rowView.findViewById<ThemeTextView>(R.id.core_freq)
        val usage = rowView.findViewById<ThemeTextView>(R.id.core_usage)
        progressbar.setProgress(0L)
        core.text = "${i + 1}."
        freq.text = "${(0 / 1000)} MHz"
        usage.text = "0"
        (progressBars as ArrayList<ThemeProgressbar>).add(progressbar)
        (valueViews as ArrayList<ThemeTextView>).add(usage)
        (freqViews as ArrayList<ThemeTextView>).add(freq)
        return rowView
    }

    override fun bind(data: Model?) {
        val callback = listener
        if (mode == 0) {
            // Clearing the lists before rebuilding keeps their indexes aligned with the new rows
            // on a repeated bind; with a core count of zero no rows are created and the lists stay
            // empty.
            val coreCount = AppManager.cpuCount()
            (progressBars as ArrayList<ThemeProgressbar>).clear()
            (valueViews as ArrayList<ThemeTextView>).clear()
            (freqViews as ArrayList<ThemeTextView>).clear()
            val leftLine = view.findViewById<LinearLayout>(R.id.left_col)
            leftLine.removeAllViews()
            val rightLine = view.findViewById<LinearLayout>(R.id.right_col)
            rightLine.removeAllViews()
            // Cores alternate between the left and the right column.
            var i = 0
            // With 5 cores the left column gets cores 1, 3 and 5 and the right gets 2 and 4; the
            // inner check stops an odd count from creating a row past the last core.
            while (i < coreCount) {
                leftLine.addView(createRow(i))
                if (i + 1 < coreCount) {
                    rightLine.addView(createRow(i + 1))
                }
                i += 2
            }
            AppManager.addCpuListener(callback as CpuCoreCallback)
        } else {
            freqViews = data?.arg1 as AdModel
            // The ad layout is inserted only while no ad container is present, so a repeated bind
            // adds no second ad, though freqViews is still replaced with the new AdModel.
            if (view.findViewById<View>(R.id.ad_container_cpu) == null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the margins come from
                // the AdModel.
                val layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
                val adModel = freqViews as AdModel
                layoutParams.leftMargin = adModel.leftMargin
                layoutParams.topMargin = adModel.topMargin
                layoutParams.rightMargin = adModel.rightMargin
                layoutParams.bottomMargin = adModel.bottomMargin
                val root = view as ViewGroup
                val inflater = LayoutInflater.from(root.context)
                val adModel1 = freqViews as AdModel
                val view = inflater.inflate(adModel1.layoutId, root, false)
                (this.view as ViewGroup).addView(view, layoutParams)
                // The ad layout is hidden right after insertion, before the native ad load starts.
                progressBars = this.view.findViewById<View?>(R.id.ad_layout)
                valueViews = this.view.findViewById<ViewGroup?>(R.id.ad_container_cpu)
                (progressBars as View).visibility = View.GONE
                val context = this.view.context
                val parent = valueViews as ViewGroup
                val adModel2 = freqViews as AdModel
                AdManager.loadNativeAd(context, parent, adModel2.unitId, 2, callback as CpuAdListener)
                val adModel3 = freqViews as AdModel
                // When the model asks for it, AdManager.openAdPresenter is set to a WebViewAdapter
                // wrapping this presenter.
                if (adModel3.attachPresenter) {
                    AdManager.openAdPresenter = WebViewAdapter(this)
                }
            }
        }
    }

    /**
     * Mode 1 registers nothing, so only the mode 0 CpuCoreCallback added in bind is removed here.
     */
    override fun unbind() {
        if (mode == 0) {
            AppManager.removeCpuListener(listener as CpuCoreCallback)
        }
    }
}

package com.caldazo.avengers.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldazo.avengers.helper.FormatHelper
import info.AppMoreInfo
import model.ListItem
import presenter.BasePresenter
import res.R

/** An app card of the mid memory page (MemFragment, row 1031): icon, name and the memory it holds; the odd-count filler has no app and stays blank. */
class MemAppPresenter : BasePresenter() {

    override fun bind(model: ListItem?) {
        val app = model?.arg1 as? AppMoreInfo
        rootView.visibility = if (app == null) View.INVISIBLE else View.VISIBLE
        if (app == null) return
        rootView.findViewById<ImageView>(R.id.mem_app_icon).setImageDrawable(app.icon)
        rootView.findViewById<TextView>(R.id.mem_app_label).text = app.label ?: app.packageName
        rootView.findViewById<TextView>(R.id.mem_app_memory).text = FormatHelper.formatSize(app.memory)
    }
}

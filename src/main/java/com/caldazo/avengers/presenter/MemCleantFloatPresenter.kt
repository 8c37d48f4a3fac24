/*
 * Presenter for a junk-clean float item that mirrors CleanManager state into the clean_size text.
 * bind shows the current clean size, registers a listener and then starts a scan. The listener
 * rewrites the text as size changes arrive, and shows the optimized label after cleaning or when
 * AdManager.canClean is false. A click requests permission if needed, then either shows a toast or
 * opens CleanActivity. unbind removes the listener.
 */
package com.caldazo.avengers.presenter

import ads.AdManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.activity.CleanActivity
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.utils.MarvelUtil
import kotlinx.coroutines.launch
import model.ListItem
import presenter.BasePresenter
import res.R

class MemCleantFloatPresenter : BasePresenter() {

    private val cleanListener = object : CleanManager.Listener {
        override fun onCleaned(size: Long) {
            rootView.findViewById<TextView>(R.id.clean_size).text = modelHolder.resources().getString(R.string.optimized)
        }

        // A reported size is only shown while cleaning is allowed; otherwise the item reads as
        // already optimized.
        override fun onSizeChanged(size: Long) {
            if (AdManager.canClean()) {
                rootView.findViewById<TextView>(R.id.clean_size).text = FormatHelper.formatSize(size)
            } else {
                rootView.findViewById<TextView>(R.id.clean_size).text = modelHolder.resources().getString(R.string.optimized)
            }
        }
    }
    private val clickListener = View.OnClickListener {
        modelHolder.scope().launch {
            if (MarvelUtil.needPermission(modelHolder.activity())) {
                MarvelUtil.requestPermission(modelHolder.activity())
            } else {
                // A zero clean size or a false AdManager.canClean both lead to the toast.
                if (CleanManager.getCleanSize() == 0L || !AdManager.canClean()) {
                    Toast.makeText(it.context, R.string.no_need_optimize, Toast.LENGTH_SHORT).show()
                } else {
                    MarvelApp.instance().launchActivity(modelHolder.context(), CleanActivity::class.java)
                }
            }
        }
    }

    override fun bind(model: ListItem?) {
        viewHelper.setOnClick(clickListener)
        rootView.findViewById<TextView>(R.id.clean_size).text = FormatHelper.formatSize(CleanManager.getCleanSize())
        // Registering before startScan lets the listener receive the size changes that the scan
        // reports.
        CleanManager.addListener(cleanListener)
        CleanManager.startScan()
    }

    override fun unbind() {
        // Pairs with the listener added in bind.
        CleanManager.removeListener(cleanListener)
    }
}

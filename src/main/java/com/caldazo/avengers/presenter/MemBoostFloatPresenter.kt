/*
 * Presenter for a memory-boost float item that shows how much RAM can be freed and starts the
 * boost screen when tapped. bind sets the click handler, loads the boostable amount in the
 * holder's coroutine scope into the boost_size text, and subscribes to Prefs.eventFlow so a
 * "boost_complete" event replaces that text with the optimized label. A click first asks for
 * permission if needed, otherwise re-checks the amount. unbind cancels only the event
 * subscription.
 */
package com.caldazo.avengers.presenter

import ads.AdManager
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.MemInfoManager
import app.adapter.Prefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import x1.EventMessage
import model.ListItem
import presenter.BasePresenter
import res.R

class MemBoostFloatPresenter : BasePresenter() {

    // Memory size that can be freed, loaded when the view is bound
    var boostSize = 0L

    private val clickListener = View.OnClickListener {
        modelHolder.scope().launch {
            if (MarvelUtil.needPermission(modelHolder.activity())) {
                MarvelUtil.requestPermission(modelHolder.activity())
            } else {
                // Re-reads the amount instead of using boostSize, so the activity gets the value
                // current at click time.
                val remain = MemInfoManager.getBoostableRam()
                // Either no boostable RAM or AdManager.canBoost returning false leads to the toast
                // instead of the boost screen.
                if (remain == 0L || !AdManager.canBoost()) {
                    Toast.makeText(it.context, R.string.no_need_optimize, Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(modelHolder.context(), RamBoostActivity::class.java)
                    intent.putExtra("ram_boost_size", remain)
                    MarvelApp.instance().launchIntent(modelHolder.context(), intent)
                }
            }
        }
    }

    override fun bind(model: ListItem?) {
        viewHelper.setOnClick(clickListener)
        modelHolder.scope().launch {
            boostSize = MemInfoManager.getBoostableRam()
            rootView.findViewById<TextView>(R.id.boost_size).text = FormatHelper.formatSize(boostSize)
        }
        // The job is kept so unbind can stop collecting; flow items that are not EventMessage are
        // ignored.
        events = modelHolder.scope().launch { Prefs.eventFlow.collect { if (it is EventMessage) onEventMainThread(it) } }
    }

    private var events: Job? = null

    override fun unbind() {
        // Does nothing if bind never ran; the size-loading coroutine is not held here and is not
        // cancelled.
        events?.cancel()
    }

    // Called by the event bus on the main thread
    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: EventMessage) {
        if (event.type == "boost_complete") {
            rootView.findViewById<TextView>(R.id.boost_size).text = modelHolder.resources().getString(R.string.optimized)
        }
    }
}

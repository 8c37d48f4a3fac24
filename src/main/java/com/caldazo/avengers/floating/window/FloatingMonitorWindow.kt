/*
 * Builds the floating monitor overlay. It inflates one of five layouts chosen by the stored size
 * key and binds three text views. It then fills the CPU and RAM views once from a coroutine on
 * Prefs.scope, applies colours and registers three listener objects with AppManager. release()
 * removes exactly those three instances, so each createView should be paired with one release;
 * calling createView again without it calls the add methods again with the same objects.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.avengers.R
import android.content.Context
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.cpu.presenter.CpuCoreCallback
import com.caldazo.avengers.manager.AppManager
import app.util.Helpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.adapter.Prefs
import app.floating.FloatingStyler

class FloatingMonitorWindow : FloatingView2 {

    override fun getName() = "key_floating_monitor"

    lateinit var timeView: TextView
    lateinit var cpuUsageView: TextView
    lateinit var ramUsageView: TextView

    override fun createView(context: Context): View {
        // Any value other than the four named size keys, including a missing one, falls through to
        // the default layout.
        val size = Prefs.getSize("key_floating_monitor")
        val view: View
        when (size) {
            "floating_size_small" -> {
                view = Helpers.inflate(context, R.layout.task_floating_monitor_small, null, "inflate(...)")
            }
            "floating_size_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_monitor_large, null, "inflate(...)")
            }
            "floating_size_x_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_monitor_xlarge, null, "inflate(...)")
            }
            "floating_size_xx_large" -> {
                view = Helpers.inflate(context, R.layout.task_floating_monitor_xxlarge, null, "inflate(...)")
            }
            else -> {
                view = Helpers.inflate(context, R.layout.task_floating_monitor, null, "inflate(...)")
            }
        }

        timeView = view.findViewById(R.id.text_cpu_temp)
        // The same three IDs are looked up whichever layout was chosen, so every size variant must
        // contain them.
        cpuUsageView = view.findViewById(R.id.text_thread)
        ramUsageView = view.findViewById(R.id.text_advise)

        // Load initial values asynchronously
        Prefs.scope.launch {
            val cpuBoost = AppManager.getCpuBoost()
            val memInfo = AppManager.getMemInfo()
            // Both values are read off the main thread and written to the views only after
            // switching to Dispatchers.Main, because Android views may be touched only from the
            // main thread.
            withContext(Dispatchers.Main) {
                cpuUsageView.text = "$cpuBoost%"
                ramUsageView.text = "$memInfo%"
            }
        }

        FloatingStyler.applyMonitorColors(view)

        // Property initialisers run during construction, so these three objects already exist here
        // even though they are declared below this method.
        AppManager.addCpuListener(cpuPresenter)
        AppManager.addValueListener(indexHolder)
        AppManager.addMonitorListener(monitorListener)
        return view
    }

    override fun release() {
        AppManager.removeCpuListener(cpuPresenter)
        AppManager.removeValueListener(indexHolder)
        AppManager.removeMonitorListener(monitorListener)
    }

    val cpuPresenter = CpuCoreCallback(this, 2)

    val indexHolder = IntHolder(this, 0)

    val monitorListener = MonitorListener(this, 1)
}

/*
 * Binds one Garbage entry to a list row. An installed app shows its icon and label; otherwise the
 * row shows a default icon and the last segment of the entry's path. The package name and
 * formatted size are always set, and a click hands the package and size to CacheItemClickListener.
 */
package com.caldazo.avengers.memory.presenter

import android.widget.ImageView
import android.widget.TextView
import app.adapter.ValueFormatter
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.Garbage
import com.caldazo.walkr.presenter.Presenter
import app.model.Model
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemoryCleanItemPresenter : Presenter() {

    private var iconJob: Job? = null

    override fun bind(data: Model?) {
        // The data must be non-null and hold a Garbage in arg1, or this cast throws.
        val garbage = data?.arg1 as Garbage
        val pkg = garbage.pkgName
        // Rows are reused, so the previous bind's icon load is cancelled before it can set a stale
        // icon here.
        iconJob?.cancel()
        AppManager.findApp(pkg)?.let {
            iconJob = pContext.getScope().launch {
                view.findViewById<ImageView>(R.id.package_icon).setImageDrawable(it.loadIcon())
            }
            view.findViewById<TextView>(R.id.package_name).text = it.label
        } ?: run {
            view.findViewById<ImageView>(R.id.package_icon).setImageResource(R.drawable.default_icon)
            view.findViewById<TextView>(R.id.package_name).text = garbage.path.let { path ->
                path.substring(path.lastIndexOf('/') + 1)
            }
        }
        view.findViewById<TextView>(R.id.package_package_name).text = pkg
        val size = garbage.size
        view.findViewById<TextView>(R.id.garbage_size).text = ValueFormatter.formatSize(size)

        // 处理点击事件
        view.setOnClickListener(CacheItemClickListener(this, pkg, size))
    }
}

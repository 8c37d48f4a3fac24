package com.caldazo.walkr.fragment

import android.view.View

/** The mid dialog base: dialog.BaseDialogFragment with the initViews/getRootView names. */
abstract class BaseDialogFragment : dialog.BaseDialogFragment() {

    abstract fun initViews()

    override fun setupViews() = initViews()

    @JvmName("requireRootView")
    fun getRootView(): View = rootView
}

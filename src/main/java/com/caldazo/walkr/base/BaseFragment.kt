/*
 * Base fragment: inflates the layout given by getLayoutId, then stores the view in root and calls
 * setupViews.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    lateinit var root: View

    abstract fun setupViews()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    /**
     * Final, so root is always assigned before setupViews runs in any subclass.
     */
    final override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        root = view
        setupViews()
    }
}

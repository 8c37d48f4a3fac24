package com.caldazo.walkr.view

import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.presenter.PresenterHost

/**
 * A row of PresenterAdapter: the host's view and the presenters bound to it.
 */
class PresenterViewHolder(val host: PresenterHost) : RecyclerView.ViewHolder(host.view)

package com.caldazo.boat.presenter

/** A running app's row (an AppInfo): AppItemPresenter does that work. */
typealias AppListPresenter = com.caldazo.avengers.app.presenter.AppItemPresenter

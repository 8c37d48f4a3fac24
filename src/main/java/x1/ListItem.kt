package x1

/** The mid list row under the package MemBoostCurvePresenter imports. */
typealias ListItem = app.model.Model

/** A spacer row's height in px (arg1). */
var ListItem.height: Int
    get() = arg1 as Int
    set(value) { arg1 = value }

/** The columns a row spans in a grid (arg2). */
var ListItem.spanCount: Int
    get() = arg2 as? Int ?: 1
    set(value) { arg2 = value }

package model

/** The mid generation's list row: the current row model (type, then data in arg1, extra in arg2). */
typealias ListItem = app.model.Model

/** A spacer row's height in px (arg1). */
var ListItem.size: Int
    get() = arg1 as Int
    set(value) { arg1 = value }

/** How a row lays out in a grid, 4 the full width (arg2). */
var ListItem.layoutType: Int
    get() = arg2 as? Int ?: 0
    set(value) { arg2 = value }

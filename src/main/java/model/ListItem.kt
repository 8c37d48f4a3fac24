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

/** The row's data (arg1) and its extra (arg2), as the mid pages name them. */
var ListItem.data: Any?
    get() = arg1
    set(value) { arg1 = value }

var ListItem.extra: Any?
    get() = arg2
    set(value) { arg2 = value }

/** An app card's place among the cards (arg2). */
var ListItem.position: Int
    get() = arg2 as Int
    set(value) { arg2 = value }

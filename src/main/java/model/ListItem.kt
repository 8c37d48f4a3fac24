package model

/** The mid generation's list row: the current row model (type, then data in arg1, extra in arg2). */
typealias ListItem = app.model.Model

package common

/** The same list row under the package some mid presenters import. */
typealias ListItem = app.model.Model

package common

/** The same ad row model under the package some screens import. */
typealias AdModel = app.ui.AdModel

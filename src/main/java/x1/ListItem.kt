package x1

/** The mid list row under the package MemBoostCurvePresenter imports. */
typealias ListItem = app.model.Model

package y1

/** The mid presenter base under the package MemBoostCurvePresenter imports. */
typealias BasePresenter = base.BasePresenter

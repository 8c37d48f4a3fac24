package o1

/** The size formatter under the name the boost screen imports. */
typealias SizeFormatter = app.adapter.ValueFormatter

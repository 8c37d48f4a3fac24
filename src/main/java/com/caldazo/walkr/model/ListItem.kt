package com.caldazo.walkr.model

/** The list row under the package some mid presenters import. */
typealias ListItem = app.model.Model

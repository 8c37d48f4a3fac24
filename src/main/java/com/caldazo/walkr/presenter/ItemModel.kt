package com.caldazo.walkr.presenter

/** The list row of the mid picker presenters: type and its value in arg1. */
typealias ItemModel = app.model.Model

/*
 * Holds presenters in insertion order, created holding its first presenter.
 */
package com.caldazo.walkr.presenter

class PresenterList(presenter: Presenter) {
    val presenters = ArrayList<Presenter>().also {
        it.add(presenter) }
}

package com.caldazo.walkr.common

import app.adapter.ItemIds

/** The old list API's shared row kinds, as row types of ItemAdapter (PresenterAdapter's list family). */
object CommonTypes {
    fun typeAd() = ItemIds.AD
    fun typeSpace() = ItemIds.SPACE
    fun typeText() = ItemIds.TEXT
    fun typeToggle() = ItemIds.TOGGLE
    fun typeIconText() = ItemIds.ICON_TEXT
    fun typeOption() = ItemIds.OPTION
    fun typeFooter() = ItemIds.FOOTER
}

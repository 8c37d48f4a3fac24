package app.ui

import com.caldazo.avengers.R

/**
 * A native-ad row of PresenterAdapter lists (CpuFreqPresenter(1) shows it): the ad unit, the row's
 * margins in px, the layout that holds the ad, and whether the row also takes the app-open ad
 * presenter.
 */
data class AdModel(
    val unitId: String,
    val leftMargin: Int = 0,
    val rightMargin: Int = 0,
    val bottomMargin: Int = 0,
    val topMargin: Int = 0,
    val layoutId: Int = R.layout.item_ad_native,
    val attachPresenter: Boolean = false
)

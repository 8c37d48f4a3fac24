package ads

/** The ad manager under the package the mid presenters import. */
typealias AdManager = com.caldazo.ads.AdManager

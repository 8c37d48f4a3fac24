package m1

/** The ad manager under the package the boost screen imports. */
typealias AdManager = com.caldazo.ads.AdManager

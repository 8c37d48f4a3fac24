package com.caldazo.avengers.manager

/**
 * Two entries with equal package, size and path compare equal.
 */
data class Garbage(val pkgName: String, val size: Long, val path: String)

/** The package, as the clean screen asks for it. */
fun Garbage.packageName() = pkgName

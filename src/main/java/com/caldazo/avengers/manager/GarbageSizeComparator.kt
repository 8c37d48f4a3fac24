/*
 * Orders garbage items by size, largest first, by negating the comparison.
 */
package com.caldazo.avengers.manager

val garbageSizeComparator: (AppManager.GarbageItem, AppManager.GarbageItem) -> Int =
    { o1, o2 -> -o1.size.compareTo(o2.size) }

/*
 * Returns free bytes on the data partition that apps can use: block size times available blocks,
 * for example 4096 × 1000 = 4,096,000.
 */
package com.caldazo.avengers.manager

import android.os.Environment
import android.os.StatFs

internal suspend fun scheduleRomAvail(): Long {
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSizeLong
    val availableBlocks = stat.availableBlocksLong
    return blockSize * availableBlocks
}

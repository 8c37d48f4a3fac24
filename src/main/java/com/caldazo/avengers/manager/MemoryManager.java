package com.caldazo.avengers.manager;

import android.app.ActivityManager;
import android.content.Context;

/**
 * RAM readings of the one-tap boost (OneBoostActivity), read now from the system (AppManager's
 * memoryInfo), so a reading before and one after a boost differ.
 */
public final class MemoryManager {

    private MemoryManager() {}

    public static long getTotalMemory() {
        return AppManager.memoryInfo().totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return AppManager.memoryInfo().availMem;
    }

    /** RAM in use, in percent of the total: 1 GB available of 4 GB gives 75. */
    public static int getUsedPercent(Context context) {
        ActivityManager.MemoryInfo info = AppManager.memoryInfo();
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}

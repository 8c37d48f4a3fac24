package ui

import com.caldazo.walkr.common.UpgradeActivity

/**
 * The screenshot pager's timer tick: shows the next screenshot (which queues the next tick).
 * kind 0 is the first tick, 1 the later ones; both do the same.
 */
class AutoScrollTask(private val activity: UpgradeActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.showNextPage()
    }
}

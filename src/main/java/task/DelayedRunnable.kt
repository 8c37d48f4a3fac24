package task

import com.caldazo.avengers.floating.window.FloatingPfs

/**
 * Kind 15: once a second the FPS window shows the frames counted since the last run
 * (frames · 1000 / elapsed ms), resets the count and runs again a second later.
 */
class DelayedRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val pfs = target as FloatingPfs
        val now = System.currentTimeMillis()
        val elapsed = now - pfs.lastTime
        if (elapsed > 0) {
            pfs.textView?.text = (pfs.frameCount * 1000L / elapsed).toString()
        }
        pfs.frameCount = 0
        pfs.lastTime = now
        pfs.handler.postDelayed(this, 1000L)
    }
}

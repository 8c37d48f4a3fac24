/*
 * A Runnable that stores a window's position in shared preferences, as two ints keyed by the
 * window name plus _x and _y.
 */
package app.floating

import com.caldazo.avengers.floating.window.FloatingView2
import app.prefs.PrefsHolder

class PositionSaver(val source: FloatingView2, val posX: Int, val posY: Int) : Runnable {
    /**
     * Uses two separate editors, and each one is applied on its own.
     */
    override fun run() {
        val name = source.name
        val keyX = name + "_x"
        val editorX = PrefsHolder.sp.edit()
        editorX.putInt(keyX, posX)
        editorX.apply()
        val keyY = name + "_y"
        val editorY = PrefsHolder.sp.edit()
        editorY.putInt(keyY, posY)
        editorY.apply()
    }
}

/*
 * Sets c.c to true on ON_START and to false on ON_STOP, and leaves it unchanged for every other
 * event.
 */
package androidx.savedstate

import androidx.appcompat.widget.s_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.u_2
import androidx.lifecycle.w_2

class b_2(val c: s_2) : u_2 {
    override fun a(source: w_2, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            c.c = true
        } else if (event == Lifecycle.Event.ON_STOP) {
            c.c = false
        }
    }
}

/*
 * Forwards each lifecycle event to b.a and leaves a at the event's target state.
 */
package androidx.lifecycle

class y_2 {
    lateinit var a: Lifecycle.State
    lateinit var b: u_2

    fun a(owner: w_2, event: Lifecycle.Event) {
        val newState = event.targetState
        val current = this.a
        // A downward event lowers a before dispatch, while an upward one raises it only after b.a
        // returns.
        if (newState < current) {
            this.a = newState
        }
        this.b.a(owner, event)
        this.a = newState
    }
}

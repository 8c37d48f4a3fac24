/*
 * Does nothing with a view; it is the default onBind hook.
 */
package dialog

import android.view.View

class EmptyInitializer : (View) -> Unit {
    override fun invoke(view: View) { }
}

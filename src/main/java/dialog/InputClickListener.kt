package dialog

import android.view.View

/**
 * Index 0 is the positive button, 1 the negative. With callbacks set, they decide when the dialog
 * closes (an input may be refused and kept open); without them a tap only dismisses.
 */
class InputClickListener(private val dialog: InputDialogFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val callbacks = dialog.callbacks
        if (callbacks == null) {
            dialog.hideKeyboard()
            return
        }
        if (index == 0) callbacks.onConfirm() else callbacks.onCancel()
    }
}

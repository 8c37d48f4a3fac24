package dialog

import android.view.View

/**
 * Index 0 is the positive button, 1 the negative. The callback runs first, then the dialog closes.
 */
class MessageClickListener(private val dialog: MessageDialogFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.callbacks?.let { if (index == 0) it.onConfirm() else it.onCancel() }
        dialog.dismissAllowingStateLoss()
    }
}

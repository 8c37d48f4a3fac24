package dialog

import android.view.View
import util.MathUtil

class DialogButtonListener(private val dialog: RateDialogFragment, private val action: Int) : View.OnClickListener {
    // Action 0 only dismisses; any other action opens this app's store page first.
    override fun onClick(view: View) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                val context = view.context
                // Uses this app's own package name, so the store page is always this app's.
                MathUtil.openMarket(context, context.packageName)
                dialog.dismiss()
            }
        }
    }
}

package dialog

import android.view.View
import android.widget.TextView

/**
 * Asks for a store rating: the positive button opens this app's store page, the negative one only
 * closes (DialogButtonListener 1 and 0).
 */
class RateDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_message

    override fun setupViews() {
        rootView.findViewById<TextView>(R.id.title_view).apply {
            setText(R.string.rate_title)
            visibility = View.VISIBLE
        }
        rootView.findViewById<TextView>(R.id.message_view).apply {
            setText(R.string.rate_message)
            visibility = View.VISIBLE
        }
        rootView.findViewById<View>(R.id.button_positive).setOnClickListener(DialogButtonListener(this, 1))
        rootView.findViewById<View>(R.id.button_negative).setOnClickListener(DialogButtonListener(this, 0))
    }
}

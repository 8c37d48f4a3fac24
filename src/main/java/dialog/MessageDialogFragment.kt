/*
 * Shows a message dialog with an optional title, body, extra text and footer, and a negative
 * button that is hidden when showSecondaryButton is false. An empty title or body keeps its layout
 * visibility. extraText and footerText are read only in setupViews, so they must be set before the
 * view is created. Both buttons go to MessageClickListener, with 0 for positive and 1 for
 * negative.
 */
package dialog

import android.view.View
import android.widget.TextView

class MessageDialogFragment(
    private val title: String = "",
    private val content: String = "",
    private val showSecondaryButton: Boolean = true
) : BaseDialogFragment() {

    var callbacks: InputListener? = null

    var footerText: String? = null
    var extraText: String? = null

    override fun getLayoutId() = R.layout.dialog_message

    override fun setupViews() {
        if (title.isNotEmpty()) {
            val titleView = rootView.findViewById<TextView>(R.id.title_view)
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }

        if (content.isNotEmpty()) {
            val bodyView = rootView.findViewById<TextView>(R.id.message_view)
            bodyView.text = content
            bodyView.visibility = View.VISIBLE
        }

        // Only the text is set here; visibility stays as the layout defines it.
        extraText?.let {
            rootView.findViewById<TextView?>(R.id.extra_text_view)?.text = it
        }

        if (showSecondaryButton) rootView.findViewById<View?>(R.id.button_negative)?.visibility = View.VISIBLE
        else rootView.findViewById<View?>(R.id.button_negative)?.visibility = View.GONE

        footerText?.let {
            rootView.findViewById<TextView?>(R.id.footer_view)?.text = it
        }

        rootView.findViewById<View>(R.id.button_positive).setOnClickListener(MessageClickListener(this, 0))
        rootView.findViewById<View>(R.id.button_negative).setOnClickListener(MessageClickListener(this, 1))
    }
}
